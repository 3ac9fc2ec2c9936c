/*
 * Dagger member injection for UserReportsActivity: injectMembers takes one presenter from the
 * provider and writes it into the activity's @Inject field.
 */
package com.pelmelin.entumano.ui.report.user_report;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserReportsActivity_MembersInjector implements MembersInjector<UserReportsActivity> {
  private final Provider<UserReportsPresenter> mUserReportsPresenterProvider;

  public UserReportsActivity_MembersInjector(
      Provider<UserReportsPresenter> mUserReportsPresenterProvider) {
    this.mUserReportsPresenterProvider = mUserReportsPresenterProvider;
  }

  public static MembersInjector<UserReportsActivity> create(
      Provider<UserReportsPresenter> mUserReportsPresenterProvider) {
    return new UserReportsActivity_MembersInjector(mUserReportsPresenterProvider);
  }

  @Override
  public void injectMembers(UserReportsActivity instance) {
    injectMUserReportsPresenter(instance, mUserReportsPresenterProvider.get());
  }

  public static void injectMUserReportsPresenter(
      UserReportsActivity instance, UserReportsPresenter mUserReportsPresenter) {
    // This direct assignment compiles only because the field is not private.
    instance.mUserReportsPresenter = mUserReportsPresenter;
  }
}
