/*
 * Supplies ReportActivity's injected presenter: injectMembers takes one from the provider and
 * writes it directly into the package-visible field.
 */
package com.pelmelin.entumano.ui.report;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportActivity_MembersInjector implements MembersInjector<ReportActivity> {
  private final Provider<ReportPresenter> mReportPresenterProvider;

  public ReportActivity_MembersInjector(Provider<ReportPresenter> mReportPresenterProvider) {
    this.mReportPresenterProvider = mReportPresenterProvider;
  }

  public static MembersInjector<ReportActivity> create(
      Provider<ReportPresenter> mReportPresenterProvider) {
    return new ReportActivity_MembersInjector(mReportPresenterProvider);
  }

  @Override
  public void injectMembers(ReportActivity instance) {
    // Calls get() on each injection; whether this gives a fresh or a shared presenter depends on
    // the provider.
    injectMReportPresenter(instance, mReportPresenterProvider.get());
  }

  public static void injectMReportPresenter(
      ReportActivity instance, ReportPresenter mReportPresenter) {
    instance.mReportPresenter = mReportPresenter;
  }
}
