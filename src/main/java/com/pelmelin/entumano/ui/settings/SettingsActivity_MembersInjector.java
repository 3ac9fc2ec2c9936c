/*
 * Sets SettingsActivity's presenter field from a provider. injectMembers pulls one
 * SettingsPresenter from the provider on each call and hands it to the static
 * injectMSettingsPresenter, which writes the package-visible field directly.
 */
package com.pelmelin.entumano.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SettingsPresenter> mSettingsPresenterProvider;

  public SettingsActivity_MembersInjector(Provider<SettingsPresenter> mSettingsPresenterProvider) {
    this.mSettingsPresenterProvider = mSettingsPresenterProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SettingsPresenter> mSettingsPresenterProvider) {
    return new SettingsActivity_MembersInjector(mSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectMSettingsPresenter(instance, mSettingsPresenterProvider.get());
  }

  /**
   * This is a plain field assignment, so it works without injectMembers and needs the field to
   * stay non-private.
   */
  public static void injectMSettingsPresenter(SettingsActivity instance,
      SettingsPresenter mSettingsPresenter) {
    instance.mSettingsPresenter = mSettingsPresenter;
  }
}
