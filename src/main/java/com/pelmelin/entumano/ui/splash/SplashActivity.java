package com.pelmelin.entumano.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.welcome.WelcomeActivity;

import javax.inject.Inject;

/**
 * Loading splash screen (first launch screen)
 */
public class SplashActivity extends BaseActivity implements SplashMvpView {

    @Inject
    SplashPresenter mSplashPresenter;

    private static final long SPLASH_SCREEN_DELAY = 1000l;  //1 second

    // A Handler built without a looper uses the calling thread's looper, here the main one, so
    // the runnables posted to it run on the UI thread.
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        //this allows the full screen view
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash_screen);

        ButterKnife.bind(this);
        mSplashPresenter.attachView(this);
        /*
         * Using Android' Handler to add delay of a second
         * before opening the main activity
         */
        mSplashPresenter.keepAndShowNextActivity();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a delayed navigation still queued, so a screen left early opens nothing.
        mHandler.removeCallbacksAndMessages(null);
        mSplashPresenter.detachView();
    }

    @Override
    public void loadMapActivity() {
        Runnable runnable = () -> {
            startActivity(new Intent().setClass(SplashActivity.this, AGSMapActivity.class));
            finish();
        };
        mHandler.postDelayed(runnable, SPLASH_SCREEN_DELAY);
    }

    @Override
    public void loadWelcomeActivity() {
        Runnable runnable = () -> {
            startActivity(new Intent().setClass(SplashActivity.this, WelcomeActivity.class));
            finish();
        };
        mHandler.postDelayed(runnable, SPLASH_SCREEN_DELAY);
    }
}
