/*
 * Callbacks through which service and provider data reach the services screen. ServicesActivity
 * implements them by storing lists, the service to edit and its provider, and by reloading the
 * list.
 */
package com.pelmelin.entumano.ui.ownership.services;

import com.pelmelin.entumano.data.model.Service;
import com.pelmelin.entumano.data.model.ServiceProvider;
import com.pelmelin.entumano.ui.base.MvpView;

import java.util.List;

public interface ServicesMvpView extends MvpView {
    void printServiceProviders(List<ServiceProvider> mServiceProviders);
    void printServices(List<Service> services);
    void setUpdateService(Service service);
    void setServiceProvider(ServiceProvider serviceProvider);
    void refreshServices();
}
