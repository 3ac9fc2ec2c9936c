/*
 * Sets RegistrationIntentService's DataManager field from a Provider. The service's constructor
 * calls it through the application component.
 */
package com.pelmelin.entumano.data.fcm;

import com.pelmelin.entumano.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationIntentService_MembersInjector implements MembersInjector<RegistrationIntentService> {
  private final Provider<DataManager> mDataManagerProvider;

  public RegistrationIntentService_MembersInjector(Provider<DataManager> mDataManagerProvider) {  
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(Provider<DataManager> mDataManagerProvider) {  
      return new RegistrationIntentService_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {  
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  /**
   * Writes the package-private field directly, so the field must stay non-private for this to
   * compile.
   */
  public static void injectMDataManager(RegistrationIntentService instance, DataManager mDataManager) {  
    instance.mDataManager = mDataManager;
  }
}
