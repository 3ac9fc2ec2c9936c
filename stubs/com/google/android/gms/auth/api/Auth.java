// Stand-in for Google sign-in: the sign-in API, an Intent to a stand-in account picker and the reading of its result.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * The sign-in Intent has action ACTION_SIGN_IN and carries EXTRA_HOSTED_DOMAIN when the options
 * ask for one. The picker (a test, or an activity registered for that action) answers with an
 * Intent whose extra EXTRA_EMAIL is the picked account. The domain is not checked here: the app
 * checks it itself.
 */
public final class Auth {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_HOSTED_DOMAIN = "hosted_domain";
    public static final String EXTRA_EMAIL = "email";

    /** Passed to GoogleApiClient.Builder.addApi with the GoogleSignInOptions. */
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {

        private SignInApi() {
        }

        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SIGN_IN);
            GoogleSignInOptions options = client.getSignInOptions();
            if (options != null && options.getHostedDomain() != null) {
                intent.putExtra(EXTRA_HOSTED_DOMAIN, options.getHostedDomain());
            }
            return intent;
        }

        /** Success when the result Intent names an e-mail; a cancelled picker gives no Intent. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
            if (TextUtils.isEmpty(email)) {
                return new GoogleSignInResult(null, new Status(12501));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(email), new Status(Status.SUCCESS));
        }
    }
}
