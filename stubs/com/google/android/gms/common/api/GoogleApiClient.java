// Stand-in for Google Play services: a client that only records the sign-in options it was built with.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

/**
 * Nothing is connected for real: the stand-in sign-in is an Intent (see Auth.GoogleSignInApi),
 * so connecting never fails and the OnConnectionFailedListener is kept but not called.
 */
public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private final Context mContext;
    private final GoogleSignInOptions mSignInOptions;
    private boolean mConnected = true;

    GoogleApiClient(Context context, GoogleSignInOptions signInOptions) {
        mContext = context;
        mSignInOptions = signInOptions;
    }

    /** The options given with addApi(Auth.GOOGLE_SIGN_IN_API, ...), or null. */
    public GoogleSignInOptions getSignInOptions() {
        return mSignInOptions;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void disconnect() {
        mConnected = false;
    }

    public void stopAutoManage(FragmentActivity activity) {
        mConnected = false;
    }

    public void clearDefaultAccountAndReconnect() {
        mConnected = true;
    }

    public static final class Builder {
        private final Context mContext;
        private GoogleSignInOptions mSignInOptions;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder enableAutoManage(FragmentActivity activity,
                                        OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(String api, GoogleSignInOptions options) {
            mSignInOptions = options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mSignInOptions);
        }
    }
}
