package com.pelmelin.entumano.util;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Not cached: each get() builds a new EventPosterHelper around the Bus its
 * provider gives.
 */
public final class EventPosterHelper_Factory implements Factory<EventPosterHelper> {
  private final Provider<Bus> busProvider;

  public EventPosterHelper_Factory(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  @Override
  public EventPosterHelper get() {
    return new EventPosterHelper(busProvider.get());
  }

  public static EventPosterHelper_Factory create(Provider<Bus> busProvider) {
    return new EventPosterHelper_Factory(busProvider);
  }

  /** Proxies {@link EventPosterHelper#EventPosterHelper(Bus)}. */
  public static EventPosterHelper newInstance(Bus bus) {
    return new EventPosterHelper(bus);
  }
}
