/*
 * Builds LeaderboardPresenter instances from a DataManager provider; get makes a new presenter per
 * call, reading the provider each time, and newInstance does the same from a given DataManager.
 */
package com.pelmelin.entumano.ui.leaderboard;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaderboardPresenter_Factory implements Factory<LeaderboardPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public LeaderboardPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LeaderboardPresenter get() {
    // Nothing is cached here, so sharing one presenter has to come from whatever holds this
    // factory.
    return new LeaderboardPresenter(dataManagerProvider.get());
  }

  public static LeaderboardPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new LeaderboardPresenter_Factory(dataManagerProvider);
  }

  /** Proxies {@link LeaderboardPresenter#LeaderboardPresenter(DataManager)}. */
  public static LeaderboardPresenter newInstance(DataManager dataManager) {
    return new LeaderboardPresenter(dataManager);
  }
}
