/*
 * Keeps the backend's device record in step with this install's Firebase token. The process runs
 * through one shared instance and the sent flag in PreferencesStore. onSendTokenIfNotSentYet
 * checks that flag, and onRefreshToken clears it, builds a JSON body with the platform, token and
 * stored user id, and POSTs it to CREATE_DEVICE. The response listener then stores the token and
 * sets the flag to true on success or false on error.
 */
package com.pelmelin.entumano.data.fcm.helpers;

import android.util.Log;

import com.pelmelin.entumano.data.local.PreferencesStore;
import com.pelmelin.entumano.data.routes.RoutesProjectile;
import com.google.firebase.iid.FirebaseInstanceId;
import com.evderix.projectile.Projectile;
import com.evderix.projectile.enums.Method;
import com.evderix.projectile.observer.ResponseListener;

import org.json.JSONObject;

public class FCMRegistrationHelper {


    private static FCMRegistrationHelper sInstance;
    private static final String KEY_USER="user";
    private static final String KEY_FCM_TOKEN = "firebaseToken";
    private static final String KEY_DEVICE = "os";
    private static final String VALUE_DEVICE_PLATFORM = "android";

    public static FCMRegistrationHelper getInstance(){
        if (sInstance==null){
            sInstance = new FCMRegistrationHelper();
        }
        return sInstance;
    }

    private FCMRegistrationHelper() {
    }

    /**
     * Metodo encargado de marcar al app como no enviada y proceder a obtener el token y enviarselo al servidor.
     * Si el envio tiene exito se marca como enviado; en caso de fallar se marca como no enviado.
     */
    public void onRefreshToken() {
        // The flag is cleared before anything else. If the token or user id is missing, or the
        // request fails, the next onSendTokenIfNotSentYet call will try again.
        setFCMSentToServer(false);

        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        String userId = PreferencesStore.getInstance().getMyId();

        // getToken() gives null when no token is available yet. getMyId() gives "" before an id is
        // saved. In either case nothing is sent and the flag stays false.
        if (fcmToken != null && !userId.isEmpty()) {
            try {
                JSONObject body = new JSONObject();
                body.put(KEY_DEVICE, VALUE_DEVICE_PLATFORM);
                body.put(KEY_FCM_TOKEN, fcmToken);
                body.put(KEY_USER, userId);
                sendFCMTokenToServer(body,fcmToken);
            } catch (Exception ex) {
                // A JSON or request-setup error is only logged and the flag stays false.
                Log.d("RELOJ_JJ",ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Metodo para comprobar si se ha enviado al servidor y enviarlo si aun no se ha hecho.
     */
    public void onSendTokenIfNotSentYet(){
        Log.d("RELOJ_JJ","Vamos a verificar si debemos crear el device"+this.isFCMSentToServer());
         Log.d("RELOJ_JJ","ID "+ PreferencesStore.getInstance().getMyId());
            // Once a send has succeeded this does nothing until the flag is cleared, for example
            // by onRefreshToken or PreferencesStore.clear.
            if (!isFCMSentToServer()) {
                onRefreshToken();
            }
    }

    private void setFCMSentToServer(boolean status){

        PreferencesStore.getInstance().setFCMSentToServer(status);
    }

    /**
     * This overload also saves the token that was sent, whatever the outcome.
     */
    private void setFCMSentToServer(boolean status,String token){

        PreferencesStore.getInstance().setFCMToken(token);
        PreferencesStore.getInstance().setFCMSentToServer(status);
    }

    private boolean isFCMSentToServer(){
        return PreferencesStore.getInstance().isFCMTokenSent();
    }

    private void sendFCMTokenToServer(JSONObject body,String fcmToken){
        Log.d("RELOJ_JJ","VAMOS A CREAR UN DEVICE"+body.toString());
        Projectile.start()
                .method(Method.POST)
                .target(RoutesProjectile.CREATE_DEVICE)
                .body(body)
                .response(new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                       Log.d("RELOJ_JJ", "RESPONSE create device OK");
                        Log.d("RELOJ_JJ", response.toString());
                        // Success records the token together with the sent flag set to true.
                        setFCMSentToServer(true,fcmToken);
                    }

                    @Override
                    public void onError(JSONObject error) {

                        Log.d("RELOJ_JJ", "RESPONSE create device NO");
                        Log.d("RELOJ_JJ", error.toString());
                        // On an error the token is still saved, but the flag is false, so the next
                        // onSendTokenIfNotSentYet resends it.
                        setFCMSentToServer(false,fcmToken);
                    }
                })
                .fire();
    }

}
