/*
 * Holds the settings Projectile reads: the context for building the request queue, the base
 * endpoint, the default headers, and a logging switch with its tags. An instance is built fluently
 * from go(), and the object passed to draw is kept by reference. The builder reads the endpoint in
 * target() and the headers and log flag at fire, so later changes to the same object apply to
 * later requests. jsonLog formats JSON bodies for the log.
 */
package com.evderix.projectile;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectileConfig {
    private static final int JSON_INDENT = 4;
    public static final String FINALTAG = "Projectile-REQUEST";
    public static final String FINALRESPONSE = "Projectile-RESPONSE";

    private String endPoint;
    private Context context;
    private String TAG;
    private Map<String, String> defaultHeader;
    private boolean activeLogReq;

    /**
     * The request tag defaults to "Projectile-REQUEST" until log(active, tag) sets another one.
     */
    private ProjectileConfig() {
        TAG = FINALTAG;
        defaultHeader = new HashMap<>();
    }

    public static ProjectileConfig go() {
        return new ProjectileConfig();
    }

    /**
     * Must be called before the first draw, which needs the context to build the request queue.
     */
    public ProjectileConfig initialize(final Context context) {
        if (context == null)
            throw new IllegalStateException("context cannot be null");

        this.context = context;
        return this;
    }

    public ProjectileConfig setEndPoint(final String mEndPoint) {
        if (mEndPoint == null || mEndPoint.trim().isEmpty())
            throw new IllegalStateException("EndPoint cannot be null or empty");

        final String trimmed = mEndPoint.trim();
        // Trims and ensures one trailing "/". For example, "  base  " becomes "base/", while
        // "base/" stays as it is.
        endPoint = !trimmed.endsWith("/") ? trimmed.concat("/") : trimmed;
        return this;
    }

    public ProjectileConfig addHeader(final String name, final String value) {
        // Names keep their case, unlike the builder's header(), and an equal name replaces the
        // earlier value.
        if (name != null && !name.trim().isEmpty() && value != null && !value.trim().isEmpty())
            defaultHeader.put(name, value);

        return this;
    }

    public ProjectileConfig log(boolean active) {
        activeLogReq = active;
        return this;
    }

    public ProjectileConfig log(boolean active, final String TAGREQ) {
        activeLogReq = active;

        // A null or blank tag keeps the current one.
        if (TAGREQ != null && !TAGREQ.trim().isEmpty())
            TAG = TAGREQ;
        return this;
    }

    public ProjectileConfig up() {
        return this;
    }

    public String getTAGResponse() {
        return FINALRESPONSE;
    }

    public String getTAGRequest() {
        return TAG;
    }

    public Context getContext() {
        return context;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public Map<String, String> getDefaultHeader() {
        return defaultHeader;
    }

    public boolean isActiveLog() {
        return activeLogReq;
    }

    /**
     * Example: "{\"a\":1}" comes back indented by four spaces, while text that starts with neither
     * "{" nor "[" returns the empty-content message.
     */
    public static String jsonLog(final String json) {
        if (TextUtils.isEmpty(json))
            return "Empty/Null json content";

        String jsonResult = json;
        boolean isJson = true;

        try {
            if (jsonResult.startsWith("{"))
                jsonResult = new JSONObject(jsonResult).toString(JSON_INDENT);
            else if (jsonResult.startsWith("["))
                jsonResult = new JSONArray(jsonResult).toString(JSON_INDENT);
            else
                isJson = false;
        } catch (JSONException e) {
            // On a parse error, returns the error message followed by the raw text, so the
            // unparsed body still appears in the log.
            return (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()) + "\n" + jsonResult;
        }

        return isJson ? jsonResult : "Empty/Null json content";
    }

    @Override
    public String toString() {
        return "ProjectileConfig{" + "TAG='" + TAG + '\'' +
                ", context=" + context +
                ", endPoint='" + endPoint + '\'' +
                ", defaultAuth='" + defaultHeader + '\'' +
                ", activeLogReq=" + activeLogReq +
                '}';
    }
}
