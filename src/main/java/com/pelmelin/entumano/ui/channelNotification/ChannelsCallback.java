/*
 * Lets a row report that its channel's switch was toggled, with the channel already updated.
 */
package com.pelmelin.entumano.ui.channelNotification;

public interface ChannelsCallback {
    void switchclick(Channel channel);
}
