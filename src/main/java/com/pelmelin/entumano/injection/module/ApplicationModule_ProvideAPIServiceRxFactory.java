/*
 * Feeds ApplicationModule.provideAPIServiceRx() into the component. Each get() calls the module's
 * APIServiceRx.Creator path again, and only the DoubleCheck wrapper in the component keeps a
 * single instance. A null return fails through checkNotNull with a NullPointerException.
 */
package com.pelmelin.entumano.injection.module;

import com.pelmelin.entumano.data.remote.APIServiceRx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAPIServiceRxFactory implements Factory<APIServiceRx> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAPIServiceRxFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public APIServiceRx get() {
    return provideAPIServiceRx(module);
  }

  /**
   * Equivalent to the constructor, and is used by the component's initialize.
   */
  public static ApplicationModule_ProvideAPIServiceRxFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAPIServiceRxFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideAPIServiceRx()}. */
  public static APIServiceRx provideAPIServiceRx(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAPIServiceRx(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
