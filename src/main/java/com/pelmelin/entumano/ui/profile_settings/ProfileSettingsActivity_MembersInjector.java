/*
 * Fills the injected presenter field of ProfileSettingsActivity. injectMembers takes one presenter
 * from the provider per call and assigns it through injectMProfileSettingsPresenter.
 */
package com.pelmelin.entumano.ui.profile_settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileSettingsActivity_MembersInjector implements MembersInjector<ProfileSettingsActivity> {
  private final Provider<ProfileSettingsPresenter> mProfileSettingsPresenterProvider;

  public ProfileSettingsActivity_MembersInjector(
      Provider<ProfileSettingsPresenter> mProfileSettingsPresenterProvider) {
    this.mProfileSettingsPresenterProvider = mProfileSettingsPresenterProvider;
  }

  public static MembersInjector<ProfileSettingsActivity> create(
      Provider<ProfileSettingsPresenter> mProfileSettingsPresenterProvider) {
    return new ProfileSettingsActivity_MembersInjector(mProfileSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(ProfileSettingsActivity instance) {
    injectMProfileSettingsPresenter(instance, mProfileSettingsPresenterProvider.get());
  }

  public static void injectMProfileSettingsPresenter(ProfileSettingsActivity instance,
      ProfileSettingsPresenter mProfileSettingsPresenter) {
    // The field is written directly, with no setter, so mProfileSettingsPresenter cannot be
    // private in the activity; this class is in the same package.
    instance.mProfileSettingsPresenter = mProfileSettingsPresenter;
  }
}
