/*
 * Builds CarSettingsPresenter instances for injection. get pulls a DataManager from the provider
 * on every call, so each call returns a new presenter, while newInstance builds one from a
 * DataManager already in hand.
 */
package com.pelmelin.entumano.ui.ownership.car;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CarSettingsPresenter_Factory implements Factory<CarSettingsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CarSettingsPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CarSettingsPresenter get() {
    // A new presenter per call; no instance is cached.
    return new CarSettingsPresenter(dataManagerProvider.get());
  }

  public static CarSettingsPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new CarSettingsPresenter_Factory(dataManagerProvider);
  }

  public static CarSettingsPresenter newInstance(DataManager dataManager) {
    return new CarSettingsPresenter(dataManager);
  }
}
