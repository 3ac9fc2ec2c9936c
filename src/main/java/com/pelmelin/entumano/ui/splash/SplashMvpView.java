/*
 * Navigation targets that the splash presenter chooses between after its check.
 */
package com.pelmelin.entumano.ui.splash;

import com.pelmelin.entumano.ui.base.MvpView;

public interface SplashMvpView extends MvpView{
    void loadMapActivity();

    void loadWelcomeActivity();
}
