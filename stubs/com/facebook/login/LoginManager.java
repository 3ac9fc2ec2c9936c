// Stand-in for the Facebook SDK: starts the stand-in Facebook login screen and turns its answer into a LoginResult.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * logInWithReadPermissions starts an Intent with action ACTION_LOGIN (extra EXTRA_PERMISSIONS)
 * for result with REQUEST_CODE. The login screen (a test, or an activity registered for that
 * action) answers RESULT_OK with extra EXTRA_EMAIL, the account that logged in. The Activity must
 * pass that result on to CallbackManager.onActivityResult; the registered callback then gets
 * onSuccess with the token "facebook:<email>", onCancel for RESULT_CANCELED, otherwise onError.
 */
public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_EMAIL = "email";
    public static final int REQUEST_CODE = 64206;

    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> mCallback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        mCallback = callback;
        callbackManager.registerCallback(REQUEST_CODE,
                (resultCode, data) -> deliver(callback, resultCode, data));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (mCallback != null) {
                mCallback.onError(new FacebookException("No Facebook login screen found"));
            }
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void deliver(FacebookCallback<LoginResult> callback, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(email)) {
            callback.onError(new FacebookException("Facebook login failed"));
            return;
        }
        AccessToken accessToken = new AccessToken("facebook:" + email);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
