package com.pelmelin.entumano.ui.channelNotification;

/**
 * A notification channel (segment) and whether the user is subscribed to it.
 */
public class Channel {

    private final String id;
    private final String name;
    private boolean subscribed;

    public Channel(String id, String name, boolean subscribed) {
        this.id = id;
        this.name = name;
        this.subscribed = subscribed;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * True while the user is subscribed.
     */
    public boolean isSubscribed() {
        return subscribed;
    }

    public void changeSwitch() {
        subscribed = !subscribed;
    }
}
