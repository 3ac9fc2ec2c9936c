package com.pelmelin.entumano.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.pelmelin.entumano.ui.base.BaseActivity;

public class Helper {

    private Helper() {
    }

    /**
     * True when some installed activity can handle the intent, so starting it will not throw
     * ActivityNotFoundException.
     */
    public static boolean intentHasResolveActivity(Intent intent, BaseActivity activity) {
        return intent != null && intent.resolveActivity(activity.getPackageManager()) != null;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
