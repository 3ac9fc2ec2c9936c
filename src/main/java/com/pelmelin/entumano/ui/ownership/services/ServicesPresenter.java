/*
 * Drives a services screen by passing six kinds of request from the view to DataManager and
 * sending the results back. The six are: list services, delete, update or create a service, list
 * nearby providers, and fetch one provider. Each request method shows progress and subscribes to a
 * DataManager Single on the io scheduler, registering its Disposable with the base class. Back on
 * the main thread it then hides progress and hands data to the view or shows a toast, and after a
 * successful change it asks the view to refresh. attachView must run before any request, since
 * every callback goes through mMvpView. The view must also be a Context, because all messages are
 * read from its string resources.
 */
package com.pelmelin.entumano.ui.ownership.services;

import android.content.Context;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Service;
import com.pelmelin.entumano.data.model.ServiceProvider;
import com.pelmelin.entumano.data.model.Status;
import com.pelmelin.entumano.ui.base.BasePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * ServicesPresenter: transforma la información obtenida desde la fuente de datos
 * y la pasa a la vista
 */

public class ServicesPresenter extends BasePresenter<ServicesMvpView> {
    private static final String TAG = "ServicesPresenter";

    /**
     * The same instance is also given to the base class; the request methods call through this
     * copy.
     */
    private final DataManager mDataManager;
    /**
     * Typed view reference used by every callback. It is set in attachView and nulled in
     * detachView, so a request started with no view attached throws at its first showProgress
     * call.
     */
    private ServicesMvpView mMvpView;

    @Inject
    public ServicesPresenter(DataManager dataManager) {
        super(dataManager);
        mDataManager = dataManager;
    }

    @Override
    public void attachView(ServicesMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    /**
     * Obtener los servicios ofertados por el ciudadano con la ID especificada
     */

    public void getServices(Integer ownershipId) {
        // Progress is shown before subscribing and hidden again by both onSuccess and onError, so
        // either way the Single ends, the bar goes away.
        mMvpView.showProgress(true);
        // subscribeOn moves the DataManager work onto the io scheduler wherever it sits in the
        // chain. observeOn delivers the callbacks on the main thread, where the view may touch
        // widgets.
        mDataManager.getServices(ownershipId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<Service>>() {
                    // The Disposable is kept, so detachView cancels the request.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<Service> services) {
                        mMvpView.showProgress(false);
                        mMvpView.printServices(services);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The cast needs the attached view to be a Context; the message text comes
                        // from its string resources.
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.error_getting_services));
                        error.printStackTrace();
                        mMvpView.showProgress(false);
                    }
                });
    }

    /**
     * Borrar el servicio con el ID especificado
     */

    public void deleteService(Integer servicesServiceId) {
        mMvpView.showProgress(true);
        // After a delete the presenter does not edit any list itself; it asks the view to reload
        // through refreshServices.
        mDataManager.deleteService(servicesServiceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Status>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(Status status) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.service_deleted));
                        // The returned Status is not inspected, so reaching onSuccess alone counts
                        // as a deletion.
                        mMvpView.refreshServices();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.service_not_deleted));
                        error.printStackTrace();
                        mMvpView.showProgress(false);
                    }
                });
    }

    /**
     * Enviar actualización de la información del servicio
     */
    public void updateService(Service service) {
        mMvpView.showProgress(true);
        // Follows the same flow as deleteService: a success toast then refreshServices, with the
        // Status value ignored.
        mDataManager.updateService(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Status>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(Status status) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.service_updated));
                        mMvpView.refreshServices();
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.service_not_updated));
                    }
                });
    }

    /**
     * Enviar nueva oferta para hostear un servicio
     */
    public void createService(Service service) {
        mMvpView.showProgress(true);
        mDataManager.createService(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Service>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    // This parameter shadows the method's service argument, so inside onSuccess,
                    // service is the object the server sent back, and it goes unused.
                    @Override
                    public void onSuccess(Service service) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.service_created));
                        mMvpView.refreshServices();
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.service_not_created));
                    }
                });
    }

    /**
     * Obtener los usuarios en el sistema que proveen servicios
     */

    public void getServiceProviders(Double myLatitude, Double myLongitude, int categoryId) {
        mMvpView.showProgress(true);
        // Coordinates and category are passed through unchanged. No check is made here on null
        // coordinates or a zero category.
        mDataManager.getServiceProviders(myLatitude, myLongitude, categoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<ServiceProvider>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<ServiceProvider> serviceProviders) {
                        mMvpView.showProgress(false);
                        // The list reaches the view exactly as received, with no sorting or
                        // filtering in the presenter.
                        mMvpView.printServiceProviders(serviceProviders);
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.service_providers_unavailable));
                        mMvpView.showProgress(false);

                    }
                });
    }

    /**
     * Obtener la información del usuario con la ID especificado
     */

    public void getSingleServiceProvider(Integer citizenNearServiceId) {
        // Fetches one provider by id and hands it to setServiceProvider; on error the
        // provider-unavailable message is shown instead.
        mMvpView.showProgress(true);
        mDataManager.getSingleServiceProvider(citizenNearServiceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<ServiceProvider>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(ServiceProvider serviceProvider) {
                        mMvpView.setServiceProvider(serviceProvider);
                        mMvpView.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.service_provider_unavailable));
                        e.printStackTrace();
                    }
                });
    }

}
