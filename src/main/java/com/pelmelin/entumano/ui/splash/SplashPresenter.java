/*
 * Decides where the splash screen goes next. When DataManager's checkStepWasShowed(1) returns
 * true, it asks the view for the map screen; otherwise it asks for the welcome screen.
 */
package com.pelmelin.entumano.ui.splash;

import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.ui.base.BasePresenter;

import javax.inject.Inject;

public class SplashPresenter extends BasePresenter<SplashMvpView>  {

    private final DataManager mDataManager;
    private SplashMvpView mMvpView;
    @Inject
    public SplashPresenter(DataManager mDataManager) {
        super(mDataManager);
        this.mDataManager = mDataManager;
    }

    @Override
    public void attachView(SplashMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }


    /**
     * This uses mMvpView directly, so attachView must come first; the view then applies any delay
     * before navigating.
     */
    public void keepAndShowNextActivity() {
        // Check if welcome activities were showed
        if (mDataManager.checkStepWasShowed(1)) {
            mMvpView.loadMapActivity();
        }else {
            mMvpView.loadWelcomeActivity();
        }

    }
}
