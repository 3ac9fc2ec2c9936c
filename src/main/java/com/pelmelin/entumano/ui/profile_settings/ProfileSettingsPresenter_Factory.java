/*
 * Builds ProfileSettingsPresenter instances for dependency injection: get pulls a DataManager from
 * the provider and constructs a new presenter on every call, with no caching, while newInstance
 * lets callers supply the DataManager directly.
 */
package com.pelmelin.entumano.ui.profile_settings;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileSettingsPresenter_Factory implements Factory<ProfileSettingsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ProfileSettingsPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ProfileSettingsPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  /**
   * Wraps the provider without calling it; nothing is fetched until get runs.
   */
  public static ProfileSettingsPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ProfileSettingsPresenter_Factory(dataManagerProvider);
  }

  public static ProfileSettingsPresenter newInstance(DataManager dataManager) {
    return new ProfileSettingsPresenter(dataManager);
  }
}
