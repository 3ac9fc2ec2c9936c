/*
 * Callback that receives either the parsed reply or an error summary, both as JSONObject.
 */
package com.evderix.projectile.observer;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(JSONObject response);
    void onError(JSONObject error);
}
