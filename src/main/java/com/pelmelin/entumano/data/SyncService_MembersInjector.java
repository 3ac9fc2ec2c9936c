/*
 * Dagger member injector for SyncService. injectMembers takes one DataManager from the provider on
 * each call and stores it through the static injectMDataManager.
 */
package com.pelmelin.entumano.data;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the DataManager straight into the service's package-visible field.
 */
public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  private final Provider<DataManager> mDataManagerProvider;

  public SyncService_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<SyncService> create(Provider<DataManager> mDataManagerProvider) {
    return new SyncService_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(SyncService instance) {
    // A fresh get() on every call; whether that yields the same DataManager each time depends on
    // the provider passed in.
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  public static void injectMDataManager(SyncService instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }
}
