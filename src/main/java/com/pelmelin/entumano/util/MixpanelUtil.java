/*
 * Sends named analytics events to Mixpanel. Each public method passes a fixed event name to track,
 * which skips a null context or a null instance. It gets the Mixpanel instance for the project
 * token, applies an optional server address from a system property, and records the event with no
 * properties.
 */
package com.pelmelin.entumano.util;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * Tracks the app's analytics events in Mixpanel, one method per event.
 */
public class MixpanelUtil {

    /**
     * The project token handed to MixpanelAPI.getInstance on every track call; the instance is
     * looked up each time rather than kept in a field.
     */
    private static final String MIXPANEL_TOKEN = "entumano-mixpanel-token";
    private static final String MIXPANEL_URL_PROPERTY = "entumano.mixpanel.url";

    private MixpanelUtil() {
    }

    // A null context (e.g. a presenter whose view was detached) tracks nothing.
    private static void track(Context context, String eventName) {
        if (context == null) {
            return;
        }
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN, false);
        if (mixpanel != null) {
            // Where the events go: Mixpanel's own servers unless this setting names another.
            String serverUrl = System.getProperty(MIXPANEL_URL_PROPERTY);
            // The property is read on every call, so setting it at runtime takes effect from the
            // next event.
            if (serverUrl != null) {
                mixpanel.setServerURL(serverUrl);
            }
            mixpanel.track(eventName);
        }
    }

    /**
     * Each method below records one event. The string is the name Mixpanel records, so editing it
     * records the event under a new name.
     */
    public static void registerTentativeTrack(Context context) {
        track(context, "Register Tentative");
    }

    public static void registerSuccessfulTrack(Context context) {
        track(context, "Register Successful");
    }

    public static void loginShowTrack(Context context) {
        track(context, "Login Show");
    }

    public static void loginSuccessfulTrack(Context context) {
        track(context, "Login Successful");
    }

    /**
     * Facebook and Google each have tentative, successful and sign-up events, each under its own
     * name.
     */
    public static void loginFacebookTentativeTrack(Context context) {
        track(context, "Login Facebook Tentative");
    }

    public static void loginFacebookSuccessfulTrack(Context context) {
        track(context, "Login Facebook Successful");
    }

    public static void signUpFacebookTrack(Context context) {
        track(context, "Sign Up Facebook");
    }

    public static void loginGoogleTentativeTrack(Context context) {
        track(context, "Login Google Tentative");
    }

    public static void loginGoogleSuccessfulTrack(Context context) {
        track(context, "Login Google Successful");
    }

    public static void signUpGoogleTrack(Context context) {
        track(context, "Sign Up Google");
    }

    /**
     * Unlike the others, these names lack the Track suffix, but they call track the same way.
     */
    public static void createReportWithBigWheel(Context context) {
        track(context, "Create Report With Big Wheel");
    }

    public static void createReportWithLittleWheel(Context context) {
        track(context, "Create Report With Little Wheel");
    }

    public static void createReportTentativeTrack(Context context) {
        track(context, "Create Report Tentative");
    }

    public static void ubicateReportTrack(Context context) {
        track(context, "Ubicate Report");
    }

    public static void createReportSuccessfulTrack(Context context) {
        track(context, "Create Report Successful");
    }

    public static void showReportSuccessfulTrack(Context context) {
        track(context, "Show Report Successful");
    }

    public static void shareReportTentativeTrack(Context context) {
        track(context, "Share Report Tentative");
    }

    /**
     * Adding an event takes another method here with its own name string.
     */
    public static void joinReportSuccessfulTrack(Context context) {
        track(context, "Join Report Successful");
    }
}
