/*
 * Dagger members injector that fills ReportCreationActivity's @Inject presenter field. Each
 * injectMembers call takes a value from the provider and assigns it through the static
 * injectReportCreationPresenter, which writes the package-visible field directly.
 */
package com.pelmelin.entumano.ui.report_creation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportCreationActivity_MembersInjector implements MembersInjector<ReportCreationActivity> {
  private final Provider<ReportCreationPresenter> reportCreationPresenterProvider;

  public ReportCreationActivity_MembersInjector(
      Provider<ReportCreationPresenter> reportCreationPresenterProvider) {
    this.reportCreationPresenterProvider = reportCreationPresenterProvider;
  }

  public static MembersInjector<ReportCreationActivity> create(
      Provider<ReportCreationPresenter> reportCreationPresenterProvider) {
    return new ReportCreationActivity_MembersInjector(reportCreationPresenterProvider);
  }

  @Override
  public void injectMembers(ReportCreationActivity instance) {
    // Whether this is a new or a shared presenter depends on the provider's scope.
    injectReportCreationPresenter(instance, reportCreationPresenterProvider.get());
  }

  public static void injectReportCreationPresenter(ReportCreationActivity instance,
      ReportCreationPresenter reportCreationPresenter) {
    instance.reportCreationPresenter = reportCreationPresenter;
  }
}
