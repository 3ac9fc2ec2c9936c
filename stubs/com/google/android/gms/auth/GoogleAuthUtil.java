// Stand-in for Google auth: hands out the token "google:<email>" for a Google account.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

/**
 * The replacement server accepts "google:<email>" at POST /authenticateMobile/google and signs in
 * that e-mail. No consent screen exists, so UserRecoverableAuthException is never thrown.
 */
public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        if (account == null || TextUtils.isEmpty(account.name)) {
            throw new GoogleAuthException("No account given");
        }
        if (!GOOGLE_ACCOUNT_TYPE.equals(account.type)) {
            throw new GoogleAuthException("Not a Google account: " + account.type);
        }
        return "google:" + account.name;
    }

    /** Tokens are not cached, so there is nothing to clear. */
    public static void clearToken(Context context, String token)
            throws IOException, GoogleAuthException {
    }
}
