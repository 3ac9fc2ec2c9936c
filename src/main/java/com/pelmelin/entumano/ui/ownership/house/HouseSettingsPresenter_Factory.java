/*
 * Builds presenters for injection. get creates a new presenter on each call, using a data manager
 * fetched from the provider at that moment. newInstance does the same from a data manager passed
 * in directly, and create wraps a provider in a factory.
 */
package com.pelmelin.entumano.ui.ownership.house;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HouseSettingsPresenter_Factory implements Factory<HouseSettingsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public HouseSettingsPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public HouseSettingsPresenter get() {
    return new HouseSettingsPresenter(dataManagerProvider.get());
  }

  public static HouseSettingsPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new HouseSettingsPresenter_Factory(dataManagerProvider);
  }

  public static HouseSettingsPresenter newInstance(DataManager dataManager) {
    return new HouseSettingsPresenter(dataManager);
  }
}
