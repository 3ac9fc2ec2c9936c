package com.pelmelin.entumano;

/**
 * The application of every test (robolectric.properties): points both base URLs at the replacement
 * server before the app builds its clients, which keep the URL they were built with.
 */
public class TestBoilerplateApplication extends BoilerplateApplication {

    @Override
    public void onCreate() {
        TestServer.get();
        super.onCreate();
    }
}
