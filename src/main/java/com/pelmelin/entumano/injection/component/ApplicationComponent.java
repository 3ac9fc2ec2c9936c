/*
 * Declares the singleton-scoped root graph built from ApplicationModule, which exposes a few
 * shared objects to dependent components and injects the application class and several services.
 */
package com.pelmelin.entumano.injection.component;

import android.app.Application;
import android.content.Context;

import com.pelmelin.entumano.BoilerplateApplication;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.SyncService;
import com.pelmelin.entumano.data.fcm.RegistrationIntentService;
import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.data.remote.APIService;
import com.pelmelin.entumano.data.remote.APIServiceRx;
import com.pelmelin.entumano.injection.ApplicationContext;
import com.pelmelin.entumano.injection.module.ApplicationModule;
import com.squareup.otto.Bus;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A dependency injection component describing the application scope graph of objects in the app.
 */
@Component(modules = {ApplicationModule.class})
@Singleton
public interface ApplicationComponent {

    // Provision methods like this one are the only parts of this graph that ActivityComponent can
    // reach. DaggerActivityComponent reads dataManager() and eventBus() and throws if either
    // returns null.
    @ApplicationContext Context context();

    Application application();

    DataManager dataManager();

    PreferencesHelper preferencesHelper();

    Bus eventBus();

    APIServiceRx apiServiceRx();

    // These inject methods fill existing instances and add nothing to what dependent components
    // can see.
    void inject(BoilerplateApplication boilerplateApplication);

    void inject(SyncService syncService);

    void inject(RegistrationIntentService registrationIntentService);

    void inject(APIService apiService);

}
