/*
 * Feeds ApplicationModule.provideEventBus() into the component. Every get() calls the module,
 * which builds a new Bus, so only the DoubleCheck wrapper in the component keeps the bus single. A
 * null result fails with a NullPointerException.
 */
package com.pelmelin.entumano.injection.module;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEventBusFactory implements Factory<Bus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return provideEventBus(module);
  }

  public static ApplicationModule_ProvideEventBusFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideEventBusFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideEventBus()}. */
  public static Bus provideEventBus(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
