/*
 * Builds SettingsPresenter instances for injection. get() asks the DataManager provider for a
 * value on every call and returns a new presenter, so this factory shares no instance between
 * callers.
 */
package com.pelmelin.entumano.ui.settings;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SettingsPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SettingsPresenter get() {
    return new SettingsPresenter(dataManagerProvider.get());
  }

  public static SettingsPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new SettingsPresenter_Factory(dataManagerProvider);
  }

  /**
   * Builds a presenter from a given DataManager, with no provider involved.
   */
  public static SettingsPresenter newInstance(DataManager dataManager) {
    return new SettingsPresenter(dataManager);
  }
}
