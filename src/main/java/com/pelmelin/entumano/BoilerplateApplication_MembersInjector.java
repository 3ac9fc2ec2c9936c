/*
 * Dagger member injector for the application. It keeps one provider per injected field. On each
 * injectMembers call it takes a value from each provider and stores it through the two static
 * helpers, which can also be called on their own to set a single field.
 */
package com.pelmelin.entumano;

import com.pelmelin.entumano.data.DataManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the Bus and the DataManager straight into the application's package-visible fields.
 */
public final class BoilerplateApplication_MembersInjector implements MembersInjector<BoilerplateApplication> {
  private final Provider<Bus> mEventBusProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public BoilerplateApplication_MembersInjector(
      Provider<Bus> mEventBusProvider, Provider<DataManager> mDataManagerProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  /**
   * Static factory with the same effect as the constructor; both providers are kept unchanged.
   */
  public static MembersInjector<BoilerplateApplication> create(
      Provider<Bus> mEventBusProvider, Provider<DataManager> mDataManagerProvider) {
    return new BoilerplateApplication_MembersInjector(mEventBusProvider, mDataManagerProvider);
  }

  @Override
  public void injectMembers(BoilerplateApplication instance) {
    // The Bus goes in first, then the DataManager, each taken from its provider on this call.
    injectMEventBus(instance, mEventBusProvider.get());
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay non-private in this package for this to
   * compile. A null argument is stored as is.
   */
  public static void injectMEventBus(BoilerplateApplication instance, Bus mEventBus) {
    instance.mEventBus = mEventBus;
  }

  public static void injectMDataManager(BoilerplateApplication instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }
}
