/*
 * Sets the activity's presenter field from a provider. create wraps a provider in an injector.
 * injectMembers fetches a presenter from the provider on each call and assigns it through the
 * static helper, which writes the package-visible field directly.
 */
package com.pelmelin.entumano.ui.ownership.house;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HouseSettingsActivity_MembersInjector implements MembersInjector<HouseSettingsActivity> {
  private final Provider<HouseSettingsPresenter> mHouseSettingsPresenterProvider;

  public HouseSettingsActivity_MembersInjector(
      Provider<HouseSettingsPresenter> mHouseSettingsPresenterProvider) {
    this.mHouseSettingsPresenterProvider = mHouseSettingsPresenterProvider;
  }

  public static MembersInjector<HouseSettingsActivity> create(
      Provider<HouseSettingsPresenter> mHouseSettingsPresenterProvider) {
    return new HouseSettingsActivity_MembersInjector(mHouseSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(HouseSettingsActivity instance) {
    // The provider is asked again on every call, so whether presenters are shared depends on how
    // the provider is scoped.
    injectMHouseSettingsPresenter(instance, mHouseSettingsPresenterProvider.get());
  }

  public static void injectMHouseSettingsPresenter(HouseSettingsActivity instance,
      HouseSettingsPresenter mHouseSettingsPresenter) {
    instance.mHouseSettingsPresenter = mHouseSettingsPresenter;
  }
}
