/*
 * Supplies CheckEmailPresenter instances to the injector. get builds a new presenter from whatever
 * DataManager the provider returns at that moment. newInstance builds one from a DataManager
 * passed in directly, and create is a static shorthand for the constructor.
 */
package com.pelmelin.entumano.ui.check_email;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckEmailPresenter_Factory implements Factory<CheckEmailPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CheckEmailPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CheckEmailPresenter get() {
    return new CheckEmailPresenter(dataManagerProvider.get());
  }

  public static CheckEmailPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new CheckEmailPresenter_Factory(dataManagerProvider);
  }

  public static CheckEmailPresenter newInstance(DataManager dataManager) {
    return new CheckEmailPresenter(dataManager);
  }
}
