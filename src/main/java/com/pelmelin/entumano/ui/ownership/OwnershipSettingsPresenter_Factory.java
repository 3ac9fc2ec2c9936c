/*
 * Dagger factory that builds OwnershipSettingsPresenter from a DataManager provider. get pulls a
 * DataManager and constructs a presenter, and newInstance lets a caller pass the DataManager
 * directly.
 */
package com.pelmelin.entumano.ui.ownership;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OwnershipSettingsPresenter_Factory implements Factory<OwnershipSettingsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public OwnershipSettingsPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public OwnershipSettingsPresenter get() {
    // Nothing is cached here, so each call yields a separate presenter.
    return newInstance(dataManagerProvider.get());
  }

  public static OwnershipSettingsPresenter_Factory create(
      Provider<DataManager> dataManagerProvider) {
    return new OwnershipSettingsPresenter_Factory(dataManagerProvider);
  }

  public static OwnershipSettingsPresenter newInstance(DataManager dataManager) {
    return new OwnershipSettingsPresenter(dataManager);
  }
}
