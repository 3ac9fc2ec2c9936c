/*
 * Sign-in screen contract the presenter drives: go to the map, toggle progress, and supply a
 * Context.
 */
package com.pelmelin.entumano.ui.landing;

import android.content.Context;

import com.pelmelin.entumano.ui.base.MvpView;

public interface SignInMvpView extends MvpView{
    void callGoToMapActivity();
    void callShowProgress(boolean show);
    Context getActivityContext();
}
