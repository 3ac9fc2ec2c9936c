/*
 * Dagger factory for SignInPresenter. get builds a new presenter from the DataManager provider on
 * every call, newInstance does the same from a ready DataManager, and create wraps a provider into
 * a factory.
 */
package com.pelmelin.entumano.ui.landing;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInPresenter_Factory implements Factory<SignInPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SignInPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SignInPresenter get() {
    return new SignInPresenter(dataManagerProvider.get());
  }

  public static SignInPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new SignInPresenter_Factory(dataManagerProvider);
  }

  public static SignInPresenter newInstance(DataManager dataManager) {
    return new SignInPresenter(dataManager);
  }
}
