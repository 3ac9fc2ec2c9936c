/*
 * Fills CheckEmailActivity's injected presenter field. injectMembers asks the stored provider for
 * a presenter and hands it to the static injectCheckEmailPresenter, which writes the
 * package-visible field directly. The constructor and create only keep the provider, so each
 * injectMembers call asks it again.
 */
package com.pelmelin.entumano.ui.check_email;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckEmailActivity_MembersInjector implements MembersInjector<CheckEmailActivity> {
  private final Provider<CheckEmailPresenter> checkEmailPresenterProvider;

  public CheckEmailActivity_MembersInjector(
      Provider<CheckEmailPresenter> checkEmailPresenterProvider) {
    this.checkEmailPresenterProvider = checkEmailPresenterProvider;
  }

  public static MembersInjector<CheckEmailActivity> create(
      Provider<CheckEmailPresenter> checkEmailPresenterProvider) {
    return new CheckEmailActivity_MembersInjector(checkEmailPresenterProvider);
  }

  @Override
  public void injectMembers(CheckEmailActivity instance) {
    injectCheckEmailPresenter(instance, checkEmailPresenterProvider.get());
  }

  public static void injectCheckEmailPresenter(
      CheckEmailActivity instance, CheckEmailPresenter checkEmailPresenter) {
    instance.checkEmailPresenter = checkEmailPresenter;
  }
}
