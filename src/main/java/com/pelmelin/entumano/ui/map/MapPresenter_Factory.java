/*
 * Dagger factory for MapPresenter. get() asks the stored provider for a DataManager on every call
 * and returns a new presenter each time, while newInstance builds one straight from a DataManager
 * the caller already holds.
 */
package com.pelmelin.entumano.ui.map;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapPresenter_Factory implements Factory<MapPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MapPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MapPresenter get() {
    return new MapPresenter(dataManagerProvider.get());
  }

  public static MapPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new MapPresenter_Factory(dataManagerProvider);
  }

  public static MapPresenter newInstance(DataManager dataManager) {
    return new MapPresenter(dataManager);
  }
}
