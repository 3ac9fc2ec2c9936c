// Stand-in for Firebase Cloud Messaging: a Service that hands push messages and new tokens to its subclass.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Started with action ACTION_MESSAGING_EVENT, it builds a RemoteMessage from the extras
 * EXTRA_FROM, EXTRA_TITLE and EXTRA_BODY (a notification part exists when either of the last two
 * is present) and the Bundle EXTRA_DATA (string values), then calls onMessageReceived. Started
 * with action ACTION_NEW_TOKEN, it calls onNewToken with the extra EXTRA_TOKEN. Both run on the
 * main thread, then the service stops itself.
 */
public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TOKEN = "token";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                onMessageReceived(toMessage(intent));
            } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static RemoteMessage toMessage(Intent intent) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent.getBundleExtra(EXTRA_DATA);
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    data.put(key, value.toString());
                }
            }
        }
        RemoteMessage.Notification notification = null;
        if (intent.hasExtra(EXTRA_TITLE) || intent.hasExtra(EXTRA_BODY)) {
            notification = new RemoteMessage.Notification(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_BODY));
        }
        return new RemoteMessage(intent.getStringExtra(EXTRA_FROM), data, notification);
    }
}
