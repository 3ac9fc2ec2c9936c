/*
 * Dagger factory for UserReportsPresenter: get takes a DataManager from the provider and builds a
 * new presenter through its @Inject constructor. newInstance builds one from an explicit
 * DataManager.
 */
package com.pelmelin.entumano.ui.report.user_report;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserReportsPresenter_Factory implements Factory<UserReportsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public UserReportsPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public UserReportsPresenter get() {
    // A new presenter is created on every call; no instance is cached here.
    return newInstance(dataManagerProvider.get());
  }

  public static UserReportsPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new UserReportsPresenter_Factory(dataManagerProvider);
  }

  public static UserReportsPresenter newInstance(DataManager dataManager) {
    return new UserReportsPresenter(dataManager);
  }
}
