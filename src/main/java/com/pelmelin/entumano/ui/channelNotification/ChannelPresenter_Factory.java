/*
 * Dagger factory for ChannelPresenter: get pulls a DataManager from the provider on each call and
 * passes it to the constructor, so each call yields a new presenter; create and newInstance are
 * static entry points used by the generated component.
 */
package com.pelmelin.entumano.ui.channelNotification;

import com.pelmelin.entumano.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelPresenter_Factory implements Factory<ChannelPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ChannelPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ChannelPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static ChannelPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ChannelPresenter_Factory(dataManagerProvider);
  }

  public static ChannelPresenter newInstance(DataManager dataManager) {
    return new ChannelPresenter(dataManager);
  }
}
