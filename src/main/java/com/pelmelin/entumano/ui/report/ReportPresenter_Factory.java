/*
 * Dagger factory for ReportPresenter: get() builds a fresh presenter from the provider's current
 * DataManager on each call, create wraps a provider in a new factory, and newInstance builds a
 * presenter directly from a given DataManager without any provider.
 */
package com.pelmelin.entumano.ui.report;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportPresenter_Factory implements Factory<ReportPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ReportPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ReportPresenter get() {
    return new ReportPresenter(dataManagerProvider.get());
  }

  public static ReportPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ReportPresenter_Factory(dataManagerProvider);
  }

  /** Proxies {@link ReportPresenter#ReportPresenter(DataManager)}. */
  public static ReportPresenter newInstance(DataManager dataManager) {
    return new ReportPresenter(dataManager);
  }
}
