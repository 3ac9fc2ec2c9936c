/*
 * Dagger factory for SignUpPresenter. get builds a new presenter from the DataManager provider on
 * every call, newInstance does the same from a ready DataManager, and create wraps a provider into
 * a factory.
 */
package com.pelmelin.entumano.ui.landing;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpPresenter_Factory implements Factory<SignUpPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SignUpPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SignUpPresenter get() {
    return new SignUpPresenter(dataManagerProvider.get());
  }

  public static SignUpPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new SignUpPresenter_Factory(dataManagerProvider);
  }

  public static SignUpPresenter newInstance(DataManager dataManager) {
    return new SignUpPresenter(dataManager);
  }
}
