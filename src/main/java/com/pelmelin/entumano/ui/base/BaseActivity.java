package com.pelmelin.entumano.ui.base;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmelin.entumano.BoilerplateApplication;
import com.pelmelin.entumano.injection.component.ActivityComponent;
import com.pelmelin.entumano.injection.component.DaggerActivityComponent;
import com.pelmelin.entumano.injection.module.ActivityModule;
import com.pelmelin.entumano.ui.map.AGSMapActivity;

/**
 * Base activity: gives screens their injection component and the common MvpView helpers.
 */
public class BaseActivity extends AppCompatActivity {

    private ActivityComponent mActivityComponent;

    /**
     * Built on the first call from the application's component, then kept for this activity.
     */
    public ActivityComponent getActivityComponent() {
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder()
                    .activityModule(new ActivityModule(this))
                    .applicationComponent(BoilerplateApplication.get(this).getComponent())
                    .build();
        }
        return mActivityComponent;
    }

    /**
     * Does nothing here; screens with a progress indicator override it.
     */
    public void showProgress(boolean show) {
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the map screen. This activity is not finished.
     */
    public void startMapActivity() {
        startActivity(new Intent().setClass(this, AGSMapActivity.class));
    }
}
