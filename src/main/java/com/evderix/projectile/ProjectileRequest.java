/*
 * Wraps a Volley JSON request so that every outcome reaches the caller as a JSONObject through a
 * ResponseListener. parseNetworkResponse turns the reply body into a JSONObject, or null when it
 * cannot be parsed. The success listener built in the constructor replaces that null with a
 * no-content marker. The error listener folds any VolleyError into a three-key object built by
 * onParseVolleyError. Logging reads static tag, URL and on/off fields that each newly constructed
 * request overwrites.
 */
package com.evderix.projectile;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.evderix.projectile.observer.ResponseListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectileRequest extends JsonRequest<JSONObject> {

    private Map<String, String> mHeaders;
    private Request.Priority mPriority;
    /**
     * TAG, URL and activeLog are static, so they hold what the most recently constructed request
     * set, and every instance logs with those values.
     */
    private static String TAG = "Projectile-REQUEST";
    private static String URL = "";
    private static boolean activeLog = true;

    public ProjectileRequest(
            int httpMethod,
            String url,
            JSONObject jsonRequest,
            Map<String, String> headers,
            final ResponseListener responseListener,
            Request.Priority priority,
            RetryPolicy retryPolicy,
            Object tag,
            boolean shouldCache,
            boolean activeLog, String tagLog) {

        // A null jsonRequest sends no body; otherwise the body is the object's JSON text.
        super(httpMethod, url, (jsonRequest == null ? null : jsonRequest.toString()),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null result here means parseNetworkResponse could not read the body as
                        // JSON, which includes an empty body, so the caller still gets an object:
                        // {"success":"no_content"}.
                        if (response == null) {
                            showLogSuccess();
                            response = new JSONObject();
                            try {
                                response.put("success", "no_content");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showLogSuccess(response.toString());
                        }

                        // Without a listener the result is only logged and then dropped.
                        if (responseListener != null)
                            responseListener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Callers never see the raw VolleyError, only the summary object built from it.
                JSONObject errorVolley = onParseVolleyError(error);
                showLogErr(errorVolley.toString());
                if (responseListener != null) {
                    responseListener.onError(errorVolley);
                }
            }
        });

        // These assignments write the shared static fields, so they also change the logging of
        // requests already queued.
        this.activeLog = activeLog;
        this.TAG = tagLog;
        this.mHeaders = headers;
        this.mPriority = priority;
        ProjectileRequest.URL = url;
        setRetryPolicy(retryPolicy);
        setTag(tag);
        setShouldCache(shouldCache);

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When no headers were given, Volley's default headers are used.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public Request.Priority getPriority() {
        return mPriority;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        JSONObject jsonResponse;
        try {
            // The first attempt decodes with the charset from the response headers; on any failure
            // the body is decoded with the platform default and parsed again. If that also fails,
            // null is still delivered as a success.
            try {
                String jsonString =
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                jsonResponse = new JSONObject(jsonString);
            } catch (Exception e) {
                // Retry with the platform default charset
                String jsonString = new String(response.data);
                jsonResponse = new JSONObject(jsonString);
            }
        } catch (Throwable e1) {
            jsonResponse = null;
        }
        // The cache entry comes from the response's HTTP cache headers, which setShouldCache
        // relies on.
        return Response.success(jsonResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Volley runs this before delivering an error. The error keeps its subclass and
        // networkResponse, from which onParseVolleyError reads the status code and the body.
        return volleyError;
    }

    /**
     * The result has three keys: the error class, the HTTP status (0 when no response body
     * arrived), and the body parsed as JSON (or {}). For example, a 500 reply with body
     * {"msg":"x"} gives {"errorInstance":"ServerError","statusCode":500,"dataError":{"msg":"x"}}.
     */
    private static JSONObject onParseVolleyError(VolleyError anError) {

        JSONObject jsonError = new JSONObject();
        JSONObject jsonDataError = new JSONObject();
        int valueCodeError = 0;

        String errorType = "None";
        // NoConnectionError subclasses NetworkError, so it must be tested first or it would be
        // labelled NetworkError.
        if (anError instanceof NoConnectionError) {
            errorType = "NoConnectionError";
        } else if (anError instanceof TimeoutError) {
            errorType = "TimeoutError";
        } else if (anError instanceof AuthFailureError) {
            errorType = "AuthFailureError";
        } else if (anError instanceof ServerError) {
            errorType = "ServerError";
        } else if (anError instanceof NetworkError) {
            errorType = "NetworkError";
        } else if (anError instanceof ParseError) {
            errorType = "ParseError";
        } else if (null != anError) {
            try {
                errorType = anError.getClass().getCanonicalName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (anError.networkResponse != null && anError.networkResponse.data != null) {
            valueCodeError = anError.networkResponse.statusCode;

            try {
                // The body is decoded with the platform default charset; a body that is not JSON
                // leaves dataError as {} while statusCode is still set.
                String dataApi = new String(anError.networkResponse.data);
                jsonDataError = new JSONObject(dataApi);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // With no response data, the error message itself is tried as JSON; any failure leaves
            // dataError as {} and statusCode 0.
            try {
                Log.d(TAG, "ERROR NOT PROJECTILE=\n".concat(anError.toString()));
                Log.d(TAG, "ERROR NOT PROJECTILE=\n".concat(anError.getLocalizedMessage()));
                jsonDataError = new JSONObject(anError.getLocalizedMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            jsonError.put("errorInstance", errorType);
            jsonError.put("statusCode", valueCodeError);
            jsonError.put("dataError", jsonDataError);
        } catch (JSONException e) {
        }

        return jsonError;
    }

    private static void showLogSuccess(String message) {
        // When enabled, the log shows the URL of the latest constructed request, not necessarily
        // the one that finished.
        if (activeLog) {
            Log.d(TAG, "SUCCESS=\n".concat(URL).concat("\n").concat(ProjectileConfig.jsonLog(message)));
        }
    }

    private static void showLogSuccess() {
        showLogSuccess("SUCCESS=NoContent");
    }

    private static void showLogErr(String message) {
        if (activeLog) {
            Log.d(TAG, "ERROR=\n".concat(URL).concat("\n").concat(ProjectileConfig.jsonLog(message)));
        }
    }


}
