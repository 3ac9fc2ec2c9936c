/*
 * Holds app-wide settings in one private SharedPreferences file. These cover the session cookie,
 * the signed-in Citizen as Gson JSON, first-session and first-register markers, a tour-step
 * counter, a refresh timestamp and a token-sent flag. Each write uses apply(), so it is
 * asynchronous on disk but visible at once to later reads through the same preferences.
 */
package com.pelmelin.entumano.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.injection.ApplicationContext;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Dagger keeps one instance per component, so all callers share the same preferences handle.
 */
@Singleton
public class PreferencesHelper {

    public static final String PREF_FILE_NAME = "android_boilerplate_pref_file";
    private static final String PREF_USER = "PREF_USER";
    private static final String PREF_KEY_COOKIE = "PREF_KEY_COOKIE";
    private static final String PREF_FIRST_REGISTER = "PREF_FIRST_REGISTER";
    private static final String PREF_FIRST_SESSION = "PREF_FIRST_SESSION";
    private static final String PREF_TOUR_SHOWED = "PREF_TOUR_SHOWE";
    private static final String PREF_TIME_REFRESH_MARKER = "TIME_REFRESH_MARKER";
    private static final String PREF_USER_PROFILE_NAME = "PREF_USER_PROFILE_NAME";
    private static final String PREF_USER_PROFILE_PHOTO = "PREF_USER_PROFILE_PHOTO";
    private static final String PREF_USER_SEQUENCE = "PREF_USER_SEQUENCE";
    private static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";


    private final SharedPreferences mPref;

    @Inject
    public PreferencesHelper(@ApplicationContext Context context) {
        mPref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void clear() {
        // This removes every key in the file, including the user, cookie, tour counter and
        // sent-token flag.
        mPref.edit().clear().apply();
    }

    public void saveCookie(String cookie) {
        mPref.edit().putString(PREF_KEY_COOKIE, cookie).apply();
    }

    public void putFirstSession() {
        // Marker values are the string "YES". The has* checks accept any non-null, non-empty
        // string.
        mPref.edit().putString(PREF_FIRST_SESSION, "YES").apply();
    }

    public boolean hasFirstSession() {
        String firstReg = mPref.getString(PREF_FIRST_SESSION, null);
        return firstReg != null && !firstReg.isEmpty();
    }

    public void putFirstRegister() {
        mPref.edit().putString(PREF_FIRST_REGISTER, "YES").apply();
    }

    public void addTourStep(){
        Log.v("ADD_TOUR","plus");
        // The counter records how many tour steps have been shown. After three calls from 0 it
        // holds 3, and checkStepWasShowed(2) is true while checkStepWasShowed(4) is false.
        int shownSteps = mPref.getInt(PREF_TOUR_SHOWED,0);
        mPref.edit().putInt(PREF_TOUR_SHOWED, shownSteps+1).apply();
    }

    public void cleanToStep(int step){
        // This sets the counter outright, so passing a lower value makes later steps count as
        // unseen again.
        mPref.edit().putInt(PREF_TOUR_SHOWED, step).apply();
    }

    public void cleanTour(){
        mPref.edit().putInt(PREF_TOUR_SHOWED, 0).apply();
    }

    public boolean checkStepWasShowed(int step){
        int shownSteps = mPref.getInt(PREF_TOUR_SHOWED,0);
        return shownSteps>=step;
    }

    /**
     * This flag is separate from the one in PreferencesStore that FCMRegistrationHelper reads.
     */
    public void putSentTokenServer(boolean isSended){
        mPref.edit().putBoolean(SENT_TOKEN_TO_SERVER, isSended).apply();
    }

    public boolean hasFirstRegister() {
        String firstReg = mPref.getString(PREF_FIRST_REGISTER, null);
        return firstReg != null && !firstReg.isEmpty();
    }

    public void deleteFirstRegister() {
        // Putting null removes the key, so hasFirstRegister returns false afterwards.
        mPref.edit().putString(PREF_FIRST_REGISTER, null).apply();
    }

    public void saveUser(Citizen citizen) {
        Gson gson = new Gson();
        String json = gson.toJson(citizen);
        mPref.edit().putString(PREF_USER, json).apply();
    }

    public Citizen getUser() {
        Gson gson = new Gson();
        String json = mPref.getString(PREF_USER, null);
        // If no user has been saved, json is null and Gson returns null, so callers get null
        // rather than an exception.
        return gson.fromJson(json, Citizen.class);
    }

    public void deleteSessionData() {
        // The cookie and user are cleared in two separate edits, so they are not removed
        // atomically.
        mPref.edit().putString(PREF_KEY_COOKIE, null).apply();
        mPref.edit().putString(PREF_USER, null).apply();
    }

    public String getCookie() {
        return mPref.getString(PREF_KEY_COOKIE, null);
    }

    public boolean cookieExist() {
        String cookie = mPref.getString(PREF_KEY_COOKIE, null);
        return cookie != null && !cookie.isEmpty();
    }

    public void putTimeToRefreshMarkerSet(String timeMarkerSet) {
        mPref.edit().putString(PREF_TIME_REFRESH_MARKER, timeMarkerSet).apply();
    }

    public void putCurrentTimeToRefreshMarkerSet() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        putTimeToRefreshMarkerSet(dateFormat.format(calendar.getTime()));
    }

    public String getTimeToRefreshMarkerSet() {
        return mPref.getString(PREF_TIME_REFRESH_MARKER, null);
    }

    public boolean timeExist() {
        String time = mPref.getString(PREF_TIME_REFRESH_MARKER, null);
        // This is true only when a non-empty timestamp is stored.
        return time != null && !time.isEmpty();
    }

}
