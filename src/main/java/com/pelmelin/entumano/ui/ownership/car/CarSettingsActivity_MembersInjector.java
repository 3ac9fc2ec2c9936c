/*
 * Dagger members injector that sets CarSettingsActivity's mCarSettingsPresenter field.
 * injectMembers pulls one presenter from the provider per call and hands it to the static
 * injectMCarSettingsPresenter, which writes the field. The field must be set before onCreate calls
 * attachView on it.
 */
package com.pelmelin.entumano.ui.ownership.car;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarSettingsActivity_MembersInjector implements MembersInjector<CarSettingsActivity> {
  private final Provider<CarSettingsPresenter> mCarSettingsPresenterProvider;

  public CarSettingsActivity_MembersInjector(
      Provider<CarSettingsPresenter> mCarSettingsPresenterProvider) {
    this.mCarSettingsPresenterProvider = mCarSettingsPresenterProvider;
  }

  public static MembersInjector<CarSettingsActivity> create(
      Provider<CarSettingsPresenter> mCarSettingsPresenterProvider) {
    return new CarSettingsActivity_MembersInjector(mCarSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(CarSettingsActivity instance) {
    injectMCarSettingsPresenter(instance, mCarSettingsPresenterProvider.get());
  }

  public static void injectMCarSettingsPresenter(CarSettingsActivity instance,
      CarSettingsPresenter mCarSettingsPresenter) {
    instance.mCarSettingsPresenter = mCarSettingsPresenter;
  }
}
