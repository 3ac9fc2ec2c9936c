/*
 * Lets Dagger fill the presenter field of a SignInFragment. create wraps a provider, and
 * injectMembers takes one SignInPresenter from that provider and passes it to the static
 * injectMSignInPresenter. That method assigns the field directly, so the field must be visible
 * from this package.
 */
package com.pelmelin.entumano.ui.landing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  private final Provider<SignInPresenter> mSignInPresenterProvider;

  public SignInFragment_MembersInjector(Provider<SignInPresenter> mSignInPresenterProvider) {
    this.mSignInPresenterProvider = mSignInPresenterProvider;
  }

  public static MembersInjector<SignInFragment> create(
      Provider<SignInPresenter> mSignInPresenterProvider) {
    return new SignInFragment_MembersInjector(mSignInPresenterProvider);
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    injectMSignInPresenter(instance, mSignInPresenterProvider.get());
  }

  public static void injectMSignInPresenter(
      SignInFragment instance, SignInPresenter mSignInPresenter) {
    instance.mSignInPresenter = mSignInPresenter;
  }
}
