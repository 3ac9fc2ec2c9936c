// Stand-in for the Facebook SDK: a Facebook access token, "facebook:<email>" for the stand-in login.
package com.facebook;

/**
 * The replacement server accepts "facebook:<email>" at POST /authenticateMobile/facebook and
 * signs in that e-mail.
 */
public final class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }
}
