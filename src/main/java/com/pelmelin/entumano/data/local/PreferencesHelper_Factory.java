package com.pelmelin.entumano.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new PreferencesHelper; the single shared one comes from the
 * component's DoubleCheck wrapper.
 */
public final class PreferencesHelper_Factory implements Factory<PreferencesHelper> {
  private final Provider<Context> contextProvider;

  public PreferencesHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesHelper get() {
    return new PreferencesHelper(contextProvider.get());
  }

  public static PreferencesHelper_Factory create(Provider<Context> contextProvider) {
    return new PreferencesHelper_Factory(contextProvider);
  }

  /** Proxies {@link PreferencesHelper#PreferencesHelper(Context)}. */
  public static PreferencesHelper newInstance(Context context) {
    return new PreferencesHelper(context);
  }
}
