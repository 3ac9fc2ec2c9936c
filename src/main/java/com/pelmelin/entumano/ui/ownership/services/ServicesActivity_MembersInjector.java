/*
 * Supplies ServicesActivity with its presenter. create wraps the given Provider, and injectMembers
 * takes a value from it and writes it into the activity's package-visible
 * mServicesSettingsPresenter field. Whether each call yields a new or a shared presenter depends
 * on that Provider.
 */
package com.pelmelin.entumano.ui.ownership.services;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServicesActivity_MembersInjector implements MembersInjector<ServicesActivity> {
  private final Provider<ServicesPresenter> mServicesSettingsPresenterProvider;

  public ServicesActivity_MembersInjector(
      Provider<ServicesPresenter> mServicesSettingsPresenterProvider) {
    this.mServicesSettingsPresenterProvider = mServicesSettingsPresenterProvider;
  }

  public static MembersInjector<ServicesActivity> create(
      Provider<ServicesPresenter> mServicesSettingsPresenterProvider) {
    return new ServicesActivity_MembersInjector(mServicesSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(ServicesActivity instance) {
    // Provider.get is called once per injection, so each injected activity receives whatever the
    // Provider returns at that moment.
    injectMServicesSettingsPresenter(instance, mServicesSettingsPresenterProvider.get());
  }

  public static void injectMServicesSettingsPresenter(ServicesActivity instance,
      ServicesPresenter mServicesSettingsPresenter) {
    instance.mServicesSettingsPresenter = mServicesSettingsPresenter;
  }
}
