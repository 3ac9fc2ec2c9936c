/*
 * Stores the user's id, email, auth token, Firebase token, the token-sent flag and a user-type
 * flag in their own SharedPreferences file. Access goes through a lazily created shared instance.
 * A single Editor is reused by every setter, and each setter calls commit(), so each write reaches
 * disk before the method returns.
 */
package com.pelmelin.entumano.data.local;

import android.content.SharedPreferences;

import com.pelmelin.entumano.BoilerplateApplication;

public class PreferencesStore {


    private static PreferencesStore sInstance;
    private static String username;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences pref;
    private static final int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "co.co.c.entumano.ctzen";
    
    public static PreferencesStore getInstance(){
        if (sInstance==null){
            // The first call needs BoilerplateApplication.getAppContext() to be set already.
            sInstance = new PreferencesStore();
        }
        return sInstance;
    }

    private PreferencesStore() {
        // Mode 0 is Context.MODE_PRIVATE.
        pref = BoilerplateApplication.getAppContext().getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        mEditor =pref.edit();
    }

    public void clear(){
        mEditor.clear();
        mEditor.commit();
    }
    public void setIsUnalUser(){
        mEditor.putBoolean(KeysShared.KEY_IS_UNAL_USER,true);
        // Marking the user this way also resets the registered-in-microservices flag to false, so
        // getNeedRegisterInMicroservices then returns true.
        mEditor.putBoolean(KeysShared.KEY_REGISTRER_IN_MICROSERVICES,false);
        mEditor.commit();
    }

    public void setMyId(String id){
        mEditor.putString(KeysShared.KEY_MY_ID,id);
        mEditor.commit();
    }

    public void setEmail(String email){
        mEditor.putString(KeysShared.KEY_EMAIL,email);
        mEditor.commit();
    }

    public void setToken(String token){
        mEditor.putString(KeysShared.KEY_TOKEN,token);
        mEditor.commit();
    }

    public void setFCMToken(String token){
        mEditor.putString(KeysShared.KEY_FCM_TOKEN,token);
        mEditor.commit();
    }

    public void setFCMSentToServer(boolean status) {
        mEditor.putBoolean(KeysShared.KEY_FCM_SENT_TO_SERVER,status);
        mEditor.commit();
    }

    public boolean getNeedRegisterInMicroservices(){
        boolean isUnalUser =pref.getBoolean(KeysShared.KEY_IS_UNAL_USER,false);
        boolean isRegister=pref.getBoolean(KeysShared.KEY_REGISTRER_IN_MICROSERVICES,false);
        // This is true only for a flagged user who is not yet registered. With neither key stored
        // it is false.
        return (isUnalUser && !isRegister);
    }

    public String getMyId() {
        // The default is "", not null; FCMRegistrationHelper treats an empty id as no user.
        return pref.getString(KeysShared.KEY_MY_ID,"");
    }

    public String getToken() {
        return pref.getString(KeysShared.KEY_TOKEN,"");
    }

    public String getFCMToken() {
        return pref.getString(KeysShared.KEY_FCM_TOKEN,"");
    }

    public boolean isFCMTokenSent() {
        return pref.getBoolean(KeysShared.KEY_FCM_SENT_TO_SERVER,false);
    }

    public boolean isUnalUser(){
        return pref.getBoolean(KeysShared.KEY_IS_UNAL_USER,false);
    }

    public String getEmail() {
        return pref.getString(KeysShared.KEY_EMAIL,"");
    }


    /**
     * Key strings as stored on disk. Renaming one makes values saved under the old key
     * unreachable.
     */
    private class KeysShared {
        static final String KEY_IS_UNAL_USER="_isUnalUser";
        static final String KEY_REGISTRER_IN_MICROSERVICES="_isRegisterInMicroServices";
        static final String KEY_MY_ID="_myId";
        static final String KEY_EMAIL="_email" ;
        static final String KEY_TOKEN="_token" ;
        static final String KEY_FCM_TOKEN="_fcmToken" ;
        static final String KEY_FCM_SENT_TO_SERVER = "_fmcSentToServer";
    }
}
