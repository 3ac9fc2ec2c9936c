/*
 * Dagger factory that builds a DbOpenHelper from a Context provider.
 */
package com.pelmelin.entumano.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbOpenHelper_Factory implements Factory<DbOpenHelper> {
  private final Provider<Context> contextProvider;

  public DbOpenHelper_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public DbOpenHelper get() {  
    // Each get() builds a new helper, using the Context the provider gives at that moment.
    return new DbOpenHelper(contextProvider.get());
  }

  public static DbOpenHelper_Factory create(Provider<Context> contextProvider) {  
    return new DbOpenHelper_Factory(contextProvider);
  }

  /** Proxies {@link DbOpenHelper#DbOpenHelper(Context)}. */
  public static DbOpenHelper newInstance(Context context) {  
    return new DbOpenHelper(context);
  }
}
