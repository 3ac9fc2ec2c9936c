// Stand-in for Google sign-in: the outcome of the account picker, with the account on success.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {

    private final Status mStatus;
    private final GoogleSignInAccount mAccount;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        mAccount = account;
        mStatus = status;
    }

    public boolean isSuccess() {
        return mStatus.isSuccess() && mAccount != null;
    }

    public Status getStatus() {
        return mStatus;
    }

    /** The picked account, or null when the sign-in did not succeed. */
    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
