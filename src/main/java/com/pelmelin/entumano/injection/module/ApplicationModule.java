/*
 * Supplies the objects the component's providers draw on, all either the Application given to the
 * constructor or made fresh on each call. The @Singleton methods return a new object every time
 * they run, and it is the component's DoubleCheck caching that makes them one per graph.
 */
package com.pelmelin.entumano.injection.module;

import android.app.Application;
import android.content.Context;

import com.pelmelin.entumano.data.remote.APIService;
import com.pelmelin.entumano.data.remote.APIServiceRx;
import com.pelmelin.entumano.injection.ApplicationContext;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {
    protected final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    Bus provideEventBus() {
        return new Bus();
    }

    @Provides
    @Singleton
    APIServiceRx provideAPIServiceRx() {
        return APIServiceRx.Creator.newAPIServiceRx();
    }

    @Provides
    @Singleton
    APIService.RestAPI provideAPIService() {
        // The new APIService is not kept. The RestAPI returned comes from the static getService(),
        // which is called only after that construction.
        new APIService(mApplication);
        return APIService.getService();
    }
}
