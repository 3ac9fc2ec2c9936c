/*
 * Supplies SplashPresenter for injection, constructing a new one from the DataManager provider on
 * each get() call.
 */
package com.pelmelin.entumano.ui.splash;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SplashPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SplashPresenter get() {
    return new SplashPresenter(dataManagerProvider.get());
  }

  /**
   * create only wraps the provider; no DataManager is resolved until get() runs.
   */
  public static SplashPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new SplashPresenter_Factory(dataManagerProvider);
  }

  /**
   * Direct construction path that takes an already resolved DataManager instead of a provider.
   */
  public static SplashPresenter newInstance(DataManager dataManager) {
    return new SplashPresenter(dataManager);
  }
}
