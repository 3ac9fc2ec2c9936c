/*
 * Wires the app's object graph with Dagger: the private constructor, reached only through Builder,
 * creates the providers once in initialize, and every accessor and inject method reads from those
 * same providers. Providers wrapped in DoubleCheck keep their first result, so the Bus,
 * DataManager, PreferencesHelper, APIServiceRx and RestAPI are each made once per component and
 * shared by all callers. The context and EventPosterHelper providers have no such cache. Module
 * methods run on the first get(), not when the component is built.
 */
package com.pelmelin.entumano.injection.component;

import android.app.Application;
import android.content.Context;

import com.pelmelin.entumano.BoilerplateApplication;
import com.pelmelin.entumano.BoilerplateApplication_MembersInjector;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.DataManager_Factory;
import com.pelmelin.entumano.data.SyncService;
import com.pelmelin.entumano.data.SyncService_MembersInjector;
import com.pelmelin.entumano.data.fcm.RegistrationIntentService;
import com.pelmelin.entumano.data.fcm.RegistrationIntentService_MembersInjector;
import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.data.local.PreferencesHelper_Factory;
import com.pelmelin.entumano.data.remote.APIService;
import com.pelmelin.entumano.data.remote.APIServiceRx;
import com.pelmelin.entumano.data.remote.APIService_MembersInjector;
import com.pelmelin.entumano.injection.module.ApplicationModule;
import com.pelmelin.entumano.injection.module.ApplicationModule_ProvideAPIServiceFactory;
import com.pelmelin.entumano.injection.module.ApplicationModule_ProvideAPIServiceRxFactory;
import com.pelmelin.entumano.injection.module.ApplicationModule_ProvideApplicationFactory;
import com.pelmelin.entumano.injection.module.ApplicationModule_ProvideContextFactory;
import com.pelmelin.entumano.injection.module.ApplicationModule_ProvideEventBusFactory;
import com.pelmelin.entumano.util.EventPosterHelper;
import com.pelmelin.entumano.util.EventPosterHelper_Factory;
import com.squareup.otto.Bus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Cached through DoubleCheck and built from the context provider, so there is one
   * PreferencesHelper per component.
   */
  private Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() goes back to EventPosterHelper_Factory instead of
   * reusing a stored instance, though the Bus it is given is still the shared one.
   */
  private Provider<EventPosterHelper> eventPosterHelperProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<Context> provideContextProvider;

  /**
   * One cached Bus serves BoilerplateApplication, APIService and EventPosterHelper alike, because
   * each of them is given the value from this provider.
   */
  private Provider<Bus> provideEventBusProvider;

  private Provider<APIService.RestAPI> provideAPIServiceProvider;

  private Provider<APIServiceRx> provideAPIServiceRxProvider;

  /**
   * Kept for context() and application(), which call the module's proxies directly instead of
   * going through a provider.
   */
  private final ApplicationModule applicationModule;

  private DaggerApplicationComponent(ApplicationModule applicationModule) {
    this.applicationModule = applicationModule;
    initialize(applicationModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call captures the provider fields as they stand at that moment. A
   * provider must therefore be assigned before any line that passes it on, and moving the
   * dataManagerProvider assignment to the top would hand DataManager_Factory null providers. Only
   * wrappers are made here.
   */
  private void initialize(final ApplicationModule module) {
    this.provideAPIServiceRxProvider =
        DoubleCheck.provider(ApplicationModule_ProvideAPIServiceRxFactory.create(module));
    this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(module);
    this.preferencesHelperProvider = DoubleCheck.provider(PreferencesHelper_Factory.create(provideContextProvider));
    this.provideEventBusProvider =
        DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create(module));
    this.eventPosterHelperProvider = EventPosterHelper_Factory.create(provideEventBusProvider);
    this.provideAPIServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideAPIServiceFactory.create(module));
    // Once cached, this same DataManager is what SyncService, RegistrationIntentService and
    // BoilerplateApplication receive.
    this.dataManagerProvider = DoubleCheck.provider(DataManager_Factory.create(provideAPIServiceRxProvider,
        preferencesHelperProvider, eventPosterHelperProvider, provideAPIServiceProvider));
  }

  @Override
  public void inject(SyncService syncService) {
    injectSyncService(syncService);
  }

  @Override
  public void inject(RegistrationIntentService registrationIntentService) {
    injectRegistrationIntentService(registrationIntentService);
  }

  @Override
  public void inject(APIService apiService) {
    injectAPIService(apiService);
  }

  @Override
  public void inject(BoilerplateApplication boilerplateApplication) {
    injectBoilerplateApplication(boilerplateApplication);
  }

  @Override
  public Context context() {
    // Returns the same Application object as application(), under the @ApplicationContext
    // qualifier.
    return ApplicationModule_ProvideContextFactory.provideContext(applicationModule);
  }

  @Override
  public Application application() {
    return ApplicationModule_ProvideApplicationFactory.provideApplication(applicationModule);
  }

  @Override
  public APIServiceRx apiServiceRx() {
    return provideAPIServiceRxProvider.get();
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return preferencesHelperProvider.get();
  }

  @Override
  public DataManager dataManager() {
    return dataManagerProvider.get();
  }

  @Override
  public Bus eventBus() {
    return provideEventBusProvider.get();
  }

  /**
   * The member injector writes the provided value into the target's field and returns the same
   * instance. Injecting an object twice just writes the same singleton again.
   */
  private SyncService injectSyncService(SyncService instance) {
    SyncService_MembersInjector.injectMDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  private RegistrationIntentService injectRegistrationIntentService(RegistrationIntentService instance) {
    RegistrationIntentService_MembersInjector.injectMDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  private APIService injectAPIService(APIService instance) {
    APIService_MembersInjector.injectEventBus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * The Bus is set before the DataManager. The first call here creates the DataManager if no
   * earlier request did.
   */
  private BoilerplateApplication injectBoilerplateApplication(BoilerplateApplication instance) {
    BoilerplateApplication_MembersInjector.injectMEventBus(instance, provideEventBusProvider.get());
    BoilerplateApplication_MembersInjector.injectMDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module fails here at once, with a NullPointerException, rather than later in
      // build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException if applicationModule(...) was never called, because the
      // module has no default.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
