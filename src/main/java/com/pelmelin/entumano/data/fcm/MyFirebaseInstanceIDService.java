/*
 * Reacts to a new Firebase messaging token by starting RegistrationIntentService, which reads the
 * current token itself and sends it to the server, and logs the new token.
 */
package com.pelmelin.entumano.data.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(
            String token) {
        super.onNewToken(token);

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

        Log.d("NEW_TOKEN", token);
        FirebaseInstanceId.getInstance().getToken();

    }
}
