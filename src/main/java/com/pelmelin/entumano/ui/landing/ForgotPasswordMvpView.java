/*
 * Callbacks the forgot-password presenter needs from its view: progress toggling, navigation back
 * to sign-in, and a context for string lookup.
 */
package com.pelmelin.entumano.ui.landing;

import android.content.Context;

import com.pelmelin.entumano.ui.base.MvpView;

public interface ForgotPasswordMvpView extends MvpView {
    void callGoToshowSignIn();
    void callShowProgress(boolean active);
    Context getActivityContext();
}
