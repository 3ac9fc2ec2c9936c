// Stand-in for Google sign-in: the options of a sign-in request (e-mail asked, hosted domain).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    private final boolean mRequestEmail;
    private final String mHostedDomain;

    GoogleSignInOptions(boolean requestEmail, String hostedDomain) {
        mRequestEmail = requestEmail;
        mHostedDomain = hostedDomain;
    }

    /** The domain the account picker is limited to, or null. */
    public String getHostedDomain() {
        return mHostedDomain;
    }

    public static final class Builder {
        private boolean mRequestEmail;
        private String mHostedDomain;

        public Builder(GoogleSignInOptions options) {
            mRequestEmail = options.mRequestEmail;
            mHostedDomain = options.mHostedDomain;
        }

        public Builder requestEmail() {
            mRequestEmail = true;
            return this;
        }

        public Builder setHostedDomain(String hostedDomain) {
            mHostedDomain = hostedDomain;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mRequestEmail, mHostedDomain);
        }
    }
}
