/*
 * Builds ServicesPresenter instances for dependency injection. get asks the DataManager provider
 * for an instance on every call and passes it to newInstance, so each call yields a new presenter;
 * create only wraps the provider.
 */
package com.pelmelin.entumano.ui.ownership.services;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesPresenter_Factory implements Factory<ServicesPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ServicesPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ServicesPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static ServicesPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ServicesPresenter_Factory(dataManagerProvider);
  }

  public static ServicesPresenter newInstance(DataManager dataManager) {
    return new ServicesPresenter(dataManager);
  }
}
