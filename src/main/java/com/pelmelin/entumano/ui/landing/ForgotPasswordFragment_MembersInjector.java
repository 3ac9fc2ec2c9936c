/*
 * Fills ForgotPasswordFragment's mForgotPasswordPresenter field. injectMembers takes a presenter
 * from the stored provider and passes it to the static injectMForgotPasswordPresenter, which
 * assigns the package-visible field. The constructor and create only keep the provider, so each
 * injectMembers call asks the provider again.
 */
package com.pelmelin.entumano.ui.landing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordFragment_MembersInjector
    implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<ForgotPasswordPresenter> mForgotPasswordPresenterProvider;

  public ForgotPasswordFragment_MembersInjector(
      Provider<ForgotPasswordPresenter> mForgotPasswordPresenterProvider) {
    this.mForgotPasswordPresenterProvider = mForgotPasswordPresenterProvider;
  }

  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<ForgotPasswordPresenter> mForgotPasswordPresenterProvider) {
    return new ForgotPasswordFragment_MembersInjector(mForgotPasswordPresenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    injectMForgotPasswordPresenter(instance, mForgotPasswordPresenterProvider.get());
  }

  public static void injectMForgotPasswordPresenter(
      ForgotPasswordFragment instance, ForgotPasswordPresenter mForgotPasswordPresenter) {
    instance.mForgotPasswordPresenter = mForgotPasswordPresenter;
  }
}
