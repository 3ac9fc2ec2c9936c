/*
 * Dagger members injector for ChannelsActivity: injectMembers takes a presenter from the provider
 * and writes it straight into the channelPresenter field, which is why that field cannot be
 * private. It runs when onCreate calls inject on the activity component, before the presenter is
 * used.
 */
package com.pelmelin.entumano.ui.channelNotification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelsActivity_MembersInjector implements MembersInjector<ChannelsActivity> {
  private final Provider<ChannelPresenter> channelPresenterProvider;

  public ChannelsActivity_MembersInjector(Provider<ChannelPresenter> channelPresenterProvider) {
    this.channelPresenterProvider = channelPresenterProvider;
  }

  public static MembersInjector<ChannelsActivity> create(
      Provider<ChannelPresenter> channelPresenterProvider) {
    return new ChannelsActivity_MembersInjector(channelPresenterProvider);
  }

  @Override
  public void injectMembers(ChannelsActivity instance) {
    injectChannelPresenter(instance, channelPresenterProvider.get());
  }

  public static void injectChannelPresenter(
      ChannelsActivity instance, ChannelPresenter channelPresenter) {
    instance.channelPresenter = channelPresenter;
  }
}
