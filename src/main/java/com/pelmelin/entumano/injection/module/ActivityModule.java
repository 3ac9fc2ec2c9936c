package com.pelmelin.entumano.injection.module;

import android.app.Activity;

import dagger.Module;

/**
 * Module of the activity graph. It provides nothing yet: DaggerActivityComponent only checks that
 * one is given.
 */
@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }
}
