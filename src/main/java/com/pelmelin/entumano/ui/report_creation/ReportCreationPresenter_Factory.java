/*
 * Dagger factory that builds a new ReportCreationPresenter on each get call, taking the
 * DataManager from its provider at that moment. newInstance builds one from an already-resolved
 * DataManager without a provider.
 */
package com.pelmelin.entumano.ui.report_creation;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportCreationPresenter_Factory implements Factory<ReportCreationPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ReportCreationPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ReportCreationPresenter get() {
    // No caching here, so any reuse of a presenter comes from how the component scopes this
    // factory.
    return newInstance(dataManagerProvider.get());
  }

  public static ReportCreationPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ReportCreationPresenter_Factory(dataManagerProvider);
  }

  public static ReportCreationPresenter newInstance(DataManager dataManager) {
    return new ReportCreationPresenter(dataManager);
  }
}
