/*
 * Dagger members injector that fills the event bus and map presenter fields of AGSMapActivity.
 * injectMembers takes one value from each provider, bus first and then presenter, and passes each
 * to a static setter that writes the activity field directly, so those fields cannot be private.
 */
package com.pelmelin.entumano.ui.map;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AGSMapActivity_MembersInjector implements MembersInjector<AGSMapActivity> {
  private final Provider<Bus> mEventBusProvider;

  private final Provider<MapPresenter> mMapPresenterProvider;

  public AGSMapActivity_MembersInjector(Provider<Bus> mEventBusProvider,
      Provider<MapPresenter> mMapPresenterProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mMapPresenterProvider = mMapPresenterProvider;
  }

  public static MembersInjector<AGSMapActivity> create(Provider<Bus> mEventBusProvider,
      Provider<MapPresenter> mMapPresenterProvider) {
      return new AGSMapActivity_MembersInjector(mEventBusProvider, mMapPresenterProvider);
  }

  @Override
  public void injectMembers(AGSMapActivity instance) {
    injectMEventBus(instance, mEventBusProvider.get());
    injectMMapPresenter(instance, mMapPresenterProvider.get());
  }

  public static void injectMEventBus(AGSMapActivity instance, Bus mEventBus) {
    instance.mEventBus = mEventBus;
  }

  public static void injectMMapPresenter(AGSMapActivity instance, MapPresenter mMapPresenter) {
    instance.mMapPresenter = mMapPresenter;
  }
}
