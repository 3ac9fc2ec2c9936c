package com.pelmelin.entumano;

import com.google.gson.Gson;
import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.data.model.Citizen;

import org.robolectric.RuntimeEnvironment;

/**
 * Signs a user in the way a finished sign-in leaves the app: an account on the replacement
 * server, its session and profile stored in the app's preferences.
 */
public final class TestSession {

    public static final String PASSWORD = "secreto1";

    private TestSession() {
    }

    public static Citizen signIn(String email) {
        if (TestServer.get().user(email) == null) {
            TestServer.get().createUser(email, PASSWORD, "Ana Pérez");
        }
        PreferencesHelper preferences = new PreferencesHelper(RuntimeEnvironment.getApplication());
        preferences.saveCookie(TestServer.get().sessionFor(email));
        Citizen citizen = new Gson().fromJson(TestServer.get().user(email), Citizen.class);
        preferences.saveUser(citizen);
        return citizen;
    }
}
