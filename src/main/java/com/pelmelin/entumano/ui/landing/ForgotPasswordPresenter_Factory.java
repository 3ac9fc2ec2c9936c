/*
 * Supplies ForgotPasswordPresenter instances. get builds a new one from the provider's current
 * DataManager on every call. newInstance builds one from a DataManager given directly, and create
 * wraps a provider in a new factory.
 */
package com.pelmelin.entumano.ui.landing;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordPresenter_Factory implements Factory<ForgotPasswordPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ForgotPasswordPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ForgotPasswordPresenter get() {
    return new ForgotPasswordPresenter(dataManagerProvider.get());
  }

  public static ForgotPasswordPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ForgotPasswordPresenter_Factory(dataManagerProvider);
  }

  public static ForgotPasswordPresenter newInstance(DataManager dataManager) {
    return new ForgotPasswordPresenter(dataManager);
  }
}
