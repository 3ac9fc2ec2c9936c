package com.pelmelin.entumano;

import replacement.ReplacementServer;

/**
 * The replacement server for the tests: started once, and both base URLs pointed at it before the
 * application is created (call it from @BeforeClass).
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
        }
        return server;
    }
}
