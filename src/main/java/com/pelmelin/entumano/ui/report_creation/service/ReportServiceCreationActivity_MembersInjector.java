/*
 * Gives the activity its presenter by taking a value from a Provider and writing it into the
 * activity's package-private field. That field must not be private, because this class in the same
 * package assigns it directly.
 */
package com.pelmelin.entumano.ui.report_creation.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportServiceCreationActivity_MembersInjector implements MembersInjector<ReportServiceCreationActivity> {
    private final Provider<ReportServiceCreationPresenter> reportServiceCreationPresenterProvider;

    public ReportServiceCreationActivity_MembersInjector(Provider<ReportServiceCreationPresenter> reportServiceCreationPresenterProvider) {
        this.reportServiceCreationPresenterProvider = reportServiceCreationPresenterProvider;
    }

    public static MembersInjector<ReportServiceCreationActivity> create(Provider<ReportServiceCreationPresenter> reportServiceCreationPresenterProvider) {
        return new ReportServiceCreationActivity_MembersInjector(reportServiceCreationPresenterProvider);
    }

    @Override
    public void injectMembers(ReportServiceCreationActivity instance) {
        // Each call asks the provider again, so any reuse of the presenter depends on how the
        // provider is set up.
        injectReportServiceCreationPresenter(instance, reportServiceCreationPresenterProvider.get());
    }

    public static void injectReportServiceCreationPresenter(ReportServiceCreationActivity instance, ReportServiceCreationPresenter reportServiceCreationPresenter) {
        // The activity calls this through its component's inject method before it calls
        // attachView.
        instance.reportServiceCreationPresenter = reportServiceCreationPresenter;
    }
}
