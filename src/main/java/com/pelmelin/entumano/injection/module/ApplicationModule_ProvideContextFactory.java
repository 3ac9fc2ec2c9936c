/*
 * Dagger factory for the Context binding. get() and the static provideContext share one path: a
 * module call followed by a null check.
 */
package com.pelmelin.entumano.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks the module on every get(); the context it returns is the module's Application.
 */
public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  /**
   * Nothing is cached here; each get() calls the module again.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ApplicationModule_ProvideContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideContextFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideContext()}. */
  public static Context provideContext(ApplicationModule instance) {
    // Throws NullPointerException with this message on a null context, so get() never returns
    // null.
    return Preconditions.checkNotNull(
        instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
