// Stand-in for the Facebook SDK: keeps the application context given at initialization.
package com.facebook;

import android.content.Context;

/**
 * sdkInitialize stores the application context. If it has not been called yet,
 * getApplicationContext falls back to the process's Application (the real SDK also
 * initializes itself at start-up).
 */
public final class FacebookSdk {

    private static volatile Context sApplicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        Context context = sApplicationContext;
        if (context == null) {
            context = currentApplication();
            if (context == null) {
                throw new IllegalStateException("FacebookSdk has not been initialized");
            }
            sApplicationContext = context;
        }
        return context;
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
