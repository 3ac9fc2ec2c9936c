/*
 * Dagger members injector that sets OwnershipSettingsActivity's presenter field from a provider.
 * injectMembers asks the provider for an instance on each call, so whether activities share a
 * presenter depends on how that provider is scoped. The static helper lets a component assign the
 * field directly.
 */
package com.pelmelin.entumano.ui.ownership;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OwnershipSettingsActivity_MembersInjector
    implements MembersInjector<OwnershipSettingsActivity> {
  private final Provider<OwnershipSettingsPresenter> ownershipSettingsPresenterProvider;

  public OwnershipSettingsActivity_MembersInjector(
      Provider<OwnershipSettingsPresenter> ownershipSettingsPresenterProvider) {
    this.ownershipSettingsPresenterProvider = ownershipSettingsPresenterProvider;
  }

  public static MembersInjector<OwnershipSettingsActivity> create(
      Provider<OwnershipSettingsPresenter> ownershipSettingsPresenterProvider) {
    return new OwnershipSettingsActivity_MembersInjector(ownershipSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(OwnershipSettingsActivity instance) {
    injectOwnershipSettingsPresenter(instance, ownershipSettingsPresenterProvider.get());
  }

  public static void injectOwnershipSettingsPresenter(OwnershipSettingsActivity instance,
      OwnershipSettingsPresenter ownershipSettingsPresenter) {
    // A plain field write, so the presenter stays null until injection runs.
    instance.ownershipSettingsPresenter = ownershipSettingsPresenter;
  }
}
