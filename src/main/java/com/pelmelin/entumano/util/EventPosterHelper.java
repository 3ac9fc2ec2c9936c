package com.pelmelin.entumano.util;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Holds the application's event bus for DataManager. Nothing posts through it yet.
 */
public class EventPosterHelper {

    private final Bus mBus;

    @Inject
    public EventPosterHelper(Bus bus) {
        mBus = bus;
    }
}
