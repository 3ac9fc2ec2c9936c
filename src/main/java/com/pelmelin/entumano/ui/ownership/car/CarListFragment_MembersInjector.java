/*
 * Dagger members injector that fills CarListFragment's mCarSettingsPresenter field. injectMembers
 * takes a presenter from the provider on each call and passes it to the static
 * injectMCarSettingsPresenter. That method assigns the field directly and can also be called with
 * a presenter obtained elsewhere.
 */
package com.pelmelin.entumano.ui.ownership.car;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarListFragment_MembersInjector implements MembersInjector<CarListFragment> {
  private final Provider<CarSettingsPresenter> mCarSettingsPresenterProvider;

  public CarListFragment_MembersInjector(
      Provider<CarSettingsPresenter> mCarSettingsPresenterProvider) {
    this.mCarSettingsPresenterProvider = mCarSettingsPresenterProvider;
  }

  public static MembersInjector<CarListFragment> create(
      Provider<CarSettingsPresenter> mCarSettingsPresenterProvider) {
    return new CarListFragment_MembersInjector(mCarSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(CarListFragment instance) {
    injectMCarSettingsPresenter(instance, mCarSettingsPresenterProvider.get());
  }

  public static void injectMCarSettingsPresenter(CarListFragment instance,
      CarSettingsPresenter mCarSettingsPresenter) {
    instance.mCarSettingsPresenter = mCarSettingsPresenter;
  }
}
