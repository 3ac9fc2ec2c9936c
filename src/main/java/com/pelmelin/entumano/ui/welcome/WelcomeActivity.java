package com.pelmelin.entumano.ui.welcome;

import android.os.Bundle;
import android.widget.Button;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.base.MvpView;

import javax.inject.Inject;

/**
 * First-run screen: a short welcome, and a button that goes on to the map.
 */
public class WelcomeActivity extends BaseActivity implements MvpView {

    @Inject
    WelcomePresenter mWelcomePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_welcome);
        mWelcomePresenter.attachView(this);

        Button startButton = findViewById(R.id.welcome_start_button);
        // Finishing keeps Back on the map from returning here.
        startButton.setOnClickListener(v -> {
            startMapActivity();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWelcomePresenter.detachView();
    }
}
