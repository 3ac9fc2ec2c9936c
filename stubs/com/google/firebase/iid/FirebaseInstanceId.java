// Stand-in for Firebase Instance ID: a push token made once per app install and kept in the app's preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The token is "fcm-" plus a random UUID, made on the first getToken() and stored in the
 * SharedPreferences file PREFS_NAME, so it lasts until the app's data is cleared.
 */
public class FirebaseInstanceId {

    public static final String PREFS_NAME = "firebase_iid_stand_in";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId sInstance;

    private final Context mContext;

    private FirebaseInstanceId(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            Context context = currentApplication();
            if (context == null) {
                throw new IllegalStateException("No application to keep the token in");
            }
            sInstance = new FirebaseInstanceId(context);
        }
        return sInstance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
