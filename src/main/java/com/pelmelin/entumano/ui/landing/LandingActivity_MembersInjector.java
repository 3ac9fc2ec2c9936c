/*
 * Sets LandingActivity's injected presenter field for Dagger. create wraps a provider, and
 * injectMembers takes an instance from it on each call and assigns it through the static
 * injectMLandingPresenter. That assignment needs the field to be non-private and in this package.
 */
package com.pelmelin.entumano.ui.landing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandingActivity_MembersInjector implements MembersInjector<LandingActivity> {
  private final Provider<LandingPresenter> mLandingPresenterProvider;

  public LandingActivity_MembersInjector(Provider<LandingPresenter> mLandingPresenterProvider) {
    this.mLandingPresenterProvider = mLandingPresenterProvider;
  }

  public static MembersInjector<LandingActivity> create(
      Provider<LandingPresenter> mLandingPresenterProvider) {
    return new LandingActivity_MembersInjector(mLandingPresenterProvider);
  }

  @Override
  public void injectMembers(LandingActivity instance) {
    injectMLandingPresenter(instance, mLandingPresenterProvider.get());
  }

  public static void injectMLandingPresenter(LandingActivity instance,
      LandingPresenter mLandingPresenter) {
    instance.mLandingPresenter = mLandingPresenter;
  }
}
