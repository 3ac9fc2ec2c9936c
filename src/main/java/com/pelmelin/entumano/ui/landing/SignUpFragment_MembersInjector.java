/*
 * Lets Dagger fill the presenter field of a SignUpFragment. create wraps a provider, and
 * injectMembers takes one SignUpPresenter from that provider and passes it to the static
 * injectMSignUpPresenter. That method assigns the field directly, so the field must be visible
 * from this package.
 */
package com.pelmelin.entumano.ui.landing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<SignUpPresenter> mSignUpPresenterProvider;

  public SignUpFragment_MembersInjector(Provider<SignUpPresenter> mSignUpPresenterProvider) {
    this.mSignUpPresenterProvider = mSignUpPresenterProvider;
  }

  public static MembersInjector<SignUpFragment> create(
      Provider<SignUpPresenter> mSignUpPresenterProvider) {
    return new SignUpFragment_MembersInjector(mSignUpPresenterProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    injectMSignUpPresenter(instance, mSignUpPresenterProvider.get());
  }

  public static void injectMSignUpPresenter(
      SignUpFragment instance, SignUpPresenter mSignUpPresenter) {
    instance.mSignUpPresenter = mSignUpPresenter;
  }
}
