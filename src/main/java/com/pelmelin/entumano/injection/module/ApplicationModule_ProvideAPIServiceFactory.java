/*
 * Adapts ApplicationModule.provideAPIService() to Dagger's Provider interface. Both get() and the
 * static proxy call the module on every request with no caching of their own, so reuse comes only
 * from the component's DoubleCheck wrapper. A null result becomes a NullPointerException with the
 * message shown.
 */
package com.pelmelin.entumano.injection.module;

import com.pelmelin.entumano.data.remote.APIService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAPIServiceFactory implements Factory<APIService.RestAPI> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAPIServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public APIService.RestAPI get() {
    return provideAPIService(module);
  }

  /**
   * Equivalent to the constructor, and is what the component's initialize calls.
   */
  public static ApplicationModule_ProvideAPIServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAPIServiceFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideAPIService()}. */
  public static APIService.RestAPI provideAPIService(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAPIService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
