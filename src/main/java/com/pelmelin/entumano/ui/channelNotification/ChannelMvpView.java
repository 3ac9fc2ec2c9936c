/*
 * View contract for the channel screen, adding a callback that receives the full list of channels
 * to display.
 */
package com.pelmelin.entumano.ui.channelNotification;

import com.pelmelin.entumano.ui.base.MvpView;

import java.util.ArrayList;

public interface ChannelMvpView extends MvpView {
    void printAllChannels(ArrayList<Channel> list);
}
