// Stand-in for Google auth: a token request the user must approve first, through getIntent().
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    /** The Intent of the screen where the user grants access, or null. */
    public Intent getIntent() {
        return mIntent == null ? null : new Intent(mIntent);
    }
}
