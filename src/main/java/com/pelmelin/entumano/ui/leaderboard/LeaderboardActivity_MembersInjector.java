/*
 * Sets LeaderboardActivity's injected presenter field, taking a fresh value from the provider on
 * each injectMembers call; the field is package-private so this class can write it directly.
 */
package com.pelmelin.entumano.ui.leaderboard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderboardActivity_MembersInjector implements MembersInjector<LeaderboardActivity> {
  private final Provider<LeaderboardPresenter> leaderboardPresenterProvider;

  public LeaderboardActivity_MembersInjector(Provider<LeaderboardPresenter> leaderboardPresenterProvider) {
    this.leaderboardPresenterProvider = leaderboardPresenterProvider;
  }

  public static MembersInjector<LeaderboardActivity> create(Provider<LeaderboardPresenter> leaderboardPresenterProvider) {
    return new LeaderboardActivity_MembersInjector(leaderboardPresenterProvider);
  }

  @Override
  public void injectMembers(LeaderboardActivity instance) {
    injectLeaderboardPresenter(instance, leaderboardPresenterProvider.get());
  }

  /**
   * Plain field write with no null check, usable when a presenter is already at hand and no
   * provider is involved.
   */
  public static void injectLeaderboardPresenter(LeaderboardActivity instance, LeaderboardPresenter leaderboardPresenter) {
    instance.leaderboardPresenter = leaderboardPresenter;
  }
}
