package com.pelmelin.entumano;

import replacement.ReplacementServer;

/**
 * The replacement server for the tests: started once, and the base URLs and Mixpanel's server
 * pointed at it before the application is created.
 */
public final class TestServer {

    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized ReplacementServer get() {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("entumano.api.url", server.url());
            System.setProperty("entumano.notifications.url", server.url());
            System.setProperty("entumano.mixpanel.url", server.url());
        }
        return server;
    }
}
