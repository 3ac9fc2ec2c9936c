/*
 * Turns each incoming Firebase message into a system notification that opens NotificationActivity.
 * The message's notification title and body go into both the notification text and the launch
 * intent's extras. onMessageReceived wraps the work so a failure is logged, not thrown. The class
 * extends MyFirebaseInstanceIDService, so the same service also gets that class's token-refresh
 * handling.
 */
package com.pelmelin.entumano.data.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.ui.notification.NotificationActivity;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception while building the notification is caught and logged here, so one
        // malformed message cannot stop the service.
        try {
             onNotificationReceived(remoteMessage);
        } catch (Exception ex) {
            Log.e(TAG, "Message not shown", ex);
        }

    }

    /**
     * getNotification() returns null for a message with no notification payload, so the
     * NullPointerException that follows is caught and logged by onMessageReceived.
     */
    public void onNotificationReceived(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle());
    }

    private void sendNotification(String messageBody,String title) {
        Intent intent = new Intent(this, NotificationActivity.class);
        // CLEAR_TOP lets an existing NotificationActivity on the task take the new extras instead
        // of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title",title);
        intent.putExtra("body",messageBody);
        // The university extra and the sub-text below are fixed strings, the same for every
        // message.
        intent.putExtra("university","Universidad Nacional");
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be fired only once;
        // FLAG_UPDATE_CURRENT gives a still-live one this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "General")
                .setSmallIcon(R.drawable.ic_launcher_logo)
                .setContentTitle(title)
                .setSubText("Universidad Nacional")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later a notification posted to a channel that does not exist is not
        // shown, so the "General" channel built at 76 is created here first. Creating a channel
        // that already exists leaves it unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("General",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The notification ID is always 0, so each new message replaces the one still on screen
        // instead of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
