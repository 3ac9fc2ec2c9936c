/*
 * Dagger factory for LandingPresenter. get takes a DataManager from its provider and constructs a
 * new presenter on every call, so this class caches nothing. newInstance does the same with a
 * DataManager given directly.
 */
package com.pelmelin.entumano.ui.landing;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LandingPresenter_Factory implements Factory<LandingPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public LandingPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LandingPresenter get() {
    return new LandingPresenter(dataManagerProvider.get());
  }

  public static LandingPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new LandingPresenter_Factory(dataManagerProvider);
  }

  public static LandingPresenter newInstance(DataManager dataManager) {
    return new LandingPresenter(dataManager);
  }
}
