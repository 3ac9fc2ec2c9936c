/*
 * Screen opened from a link whose last path segment is an email-verification token. onCreate reads
 * that token, wraps it in a CheckEmail and asks the injected presenter to verify it. The presenter
 * reports back through showProgress and showMessage, which toggle the spinner and reveal the
 * result container with a success or error string. The continue button leads to the map screen and
 * closes this one. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.pelmelin.entumano.ui.check_email;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.CheckEmail;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;

import javax.inject.Inject;

public class CheckEmailActivity extends BaseActivity implements CheckEmailMvpView {

    private final static String TAG = "CheckEmailActivity";

    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.continue_button)
    Button goToMapButton;

    @Inject
    CheckEmailPresenter checkEmailPresenter;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because checkEmailPresenter stays null until this call.
        getActivityComponent().inject(this);

        setContentView(R.layout.activity_check_email);
        ButterKnife.bind(this);
        // Attaching before verifyEmail matters: verifyEmail calls showProgress on the attached
        // view at once. showProgress in turn needs mProgressBar, which is assigned on the next
        // line, also before verifyEmail.
        checkEmailPresenter.attachView(this);
        mProgressBar = findViewById(R.id.progress_bar);

        goToMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent().setClass(CheckEmailActivity.this, AGSMapActivity.class);
                startActivity(intent);
                // finish takes this screen off the back stack, so pressing Back on the map does
                // not return here.
                finish();
            }
        });

        String urlToken = getUrlToken();
        CheckEmail checkEmail = new CheckEmail();
        checkEmail.setSecret_token(urlToken);
        checkEmailPresenter.verifyEmail(checkEmail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkEmailPresenter.detachView();
    }

    @Override
    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(boolean result) {
        container.setVisibility(View.VISIBLE);
        message.setText(result ? R.string.email_verified : R.string.email_verified_error);
    }

    /**
     * Returns the text after the last slash of a VIEW intent's data, and an empty string for any
     * other intent. For data ending in "/verify/abc" the token is "abc". With no slash,
     * lastIndexOf gives -1, so the whole string is returned. With a trailing slash the token is
     * empty.
     */
    private String getUrlToken() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null) {
            String dataString = intent.getDataString();
            if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
                return dataString.substring(dataString.lastIndexOf("/") + 1);
            }
        }
        return "";
    }
}
