/*
 * Sets the event bus on an APIService by taking a Bus from the supplied provider at each
 * injection; the static injectEventBus lets a component set the field without an injector
 * instance.
 */
package com.pelmelin.entumano.data.remote;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class APIService_MembersInjector implements MembersInjector<APIService> {
  private final Provider<Bus> eventBusProvider;

  public APIService_MembersInjector(Provider<Bus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<APIService> create(Provider<Bus> eventBusProvider) {
    return new APIService_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(APIService instance) {
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectEventBus(APIService instance, Bus eventBus) {
    instance.mEventBus = eventBus;
  }
}
