/*
 * Builds the presenter for dependency injection. get takes a DataManager from its provider and
 * creates a new presenter on every call, with no caching here.
 */
package com.pelmelin.entumano.ui.report_creation.service;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportServiceCreationPresenter_Factory implements Factory<ReportServiceCreationPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ReportServiceCreationPresenter_Factory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public ReportServiceCreationPresenter get() {
        return new ReportServiceCreationPresenter(dataManagerProvider.get());
    }

    public static ReportServiceCreationPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
        return new ReportServiceCreationPresenter_Factory(dataManagerProvider);
    }

    public static ReportServiceCreationPresenter newInstance(DataManager dataManager) {
        // Creates a presenter straight from a given DataManager without going through a provider.
        return new ReportServiceCreationPresenter(dataManager);
    }
}
