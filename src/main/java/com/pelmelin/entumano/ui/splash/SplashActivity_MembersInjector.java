/*
 * Dagger members injector for SplashActivity: create wraps a presenter provider, and each
 * injectMembers call takes one presenter from it and stores it in the activity.
 */
package com.pelmelin.entumano.ui.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the package-visible mSplashPresenter field directly.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SplashPresenter> mSplashPresenterProvider;

  public SplashActivity_MembersInjector(Provider<SplashPresenter> mSplashPresenterProvider) {
    this.mSplashPresenterProvider = mSplashPresenterProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashPresenter> mSplashPresenterProvider) {
    return new SplashActivity_MembersInjector(mSplashPresenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // get() runs on every injection; whether the same presenter comes back each time is up to the
    // provider's binding.
    injectMSplashPresenter(instance, mSplashPresenterProvider.get());
  }

  public static void injectMSplashPresenter(
      SplashActivity instance, SplashPresenter mSplashPresenter) {
    instance.mSplashPresenter = mSplashPresenter;
  }
}
