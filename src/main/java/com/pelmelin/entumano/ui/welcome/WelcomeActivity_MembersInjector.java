/*
 * Dagger members injector for WelcomeActivity: create wraps a presenter provider, and each
 * injectMembers call takes one presenter from it and writes it into the activity's field.
 */
package com.pelmelin.entumano.ui.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the package-visible mWelcomePresenter field directly.
 */
public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<WelcomePresenter> mWelcomePresenterProvider;

  public WelcomeActivity_MembersInjector(Provider<WelcomePresenter> mWelcomePresenterProvider) {
    this.mWelcomePresenterProvider = mWelcomePresenterProvider;
  }

  public static MembersInjector<WelcomeActivity> create(
      Provider<WelcomePresenter> mWelcomePresenterProvider) {
    return new WelcomeActivity_MembersInjector(mWelcomePresenterProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    // The provider is asked anew on every injection; whether it hands back one shared presenter
    // depends on its binding.
    injectMWelcomePresenter(instance, mWelcomePresenterProvider.get());
  }

  public static void injectMWelcomePresenter(
      WelcomeActivity instance, WelcomePresenter mWelcomePresenter) {
    instance.mWelcomePresenter = mWelcomePresenter;
  }
}
