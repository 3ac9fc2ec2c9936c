/*
 * Builds DataManager instances for Dagger. It holds one Provider per constructor argument, and
 * each get() asks every provider for a value and passes the values in constructor order. create
 * wraps a set of providers in a new factory, and newInstance calls the constructor directly with
 * values already in hand.
 */
package com.pelmelin.entumano.data;

import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.data.remote.APIService;
import com.pelmelin.entumano.data.remote.APIServiceRx;
import com.pelmelin.entumano.util.EventPosterHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<APIServiceRx> apiServiceRxProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<EventPosterHelper> eventPosterHelperProvider;

  private final Provider<APIService.RestAPI> restAPIProvider;

  public DataManager_Factory(
      Provider<APIServiceRx> apiServiceRxProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<EventPosterHelper> eventPosterHelperProvider,
      Provider<APIService.RestAPI> restAPIProvider) {
    this.apiServiceRxProvider = apiServiceRxProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.eventPosterHelperProvider = eventPosterHelperProvider;
    this.restAPIProvider = restAPIProvider;
  }

  /**
   * Each call builds a new DataManager; any single-instance behaviour comes from the scoping
   * around this factory, not from the factory itself.
   */
  @Override
  public DataManager get() {
    return new DataManager(
        apiServiceRxProvider.get(),
        preferencesHelperProvider.get(),
        eventPosterHelperProvider.get(),
        restAPIProvider.get());
  }

  public static DataManager_Factory create(
      Provider<APIServiceRx> apiServiceRxProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<EventPosterHelper> eventPosterHelperProvider,
      Provider<APIService.RestAPI> restAPIProvider) {
    return new DataManager_Factory(
        apiServiceRxProvider, preferencesHelperProvider, eventPosterHelperProvider, restAPIProvider);
  }

  /** Proxies {@code DataManager(...)}. */
  public static DataManager newInstance(
      APIServiceRx apiServiceRx,
      PreferencesHelper preferencesHelper,
      EventPosterHelper eventPosterHelper,
      APIService.RestAPI restAPI) {
    return new DataManager(apiServiceRx, preferencesHelper, eventPosterHelper, restAPI);
  }
}
