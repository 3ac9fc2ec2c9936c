/*
 * Settings screen showing the signed-in citizen's photo and name, with entries leading to profile,
 * ownership and channel screens. onCreate injects the presenter, binds views, attaches itself as
 * the view and asks for user data, which comes back synchronously through printUserDataInForm.
 * checkAuthentication runs on create and on every resume, and leaves for the map when the
 * presenter reports no session. Back and the up arrow also go through startMapActivity.
 */
package com.pelmelin.entumano.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.local.PreferencesStore;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.style.MLRoundedImageView;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.channelNotification.ChannelsActivity;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.pelmelin.entumano.ui.profile_settings.ProfileSettingsActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class SettingsActivity extends BaseActivity implements SettingsMvpView  {


    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.user_pic) MLRoundedImageView mUserPic;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.propertyClickeable)
    RelativeLayout ownershipMenu;
    @BindView(R.id.profileClickeable)
    RelativeLayout profileMenu;
    @BindView(R.id.segments)
    LinearLayout rlSegments;

    private static final String TAG = "SettingsActivity";
    @Inject
    SettingsPresenter mSettingsPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // Attaching before loadUserData matters: the presenter calls printUserDataInForm on the
        // view it holds, and that reference is null until this call.
        mSettingsPresenter.attachView(this);
        mToolbar.setTitle(R.string.settings_toolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> {
            startMapActivity();
        });

        profileMenu.setOnClickListener(v -> {
            startActivity(new Intent().setClass(getApplicationContext(), ProfileSettingsActivity.class));
        });

        ownershipMenu.setOnClickListener(v -> {
            startActivity(new Intent().setClass(getApplicationContext(), OwnershipSettingsActivity.class));
        });

        mSettingsPresenter.loadUserData();
        // This runs after loadUserData, so the form is filled even when the activity is about to
        // finish.
        checkAuthentication();
        // Segments are only offered to accounts of this mail domain
        if (PreferencesStore.getInstance().getEmail().contains("@unal.edu.co")){
            rlSegments.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE hides the entry but keeps its space in the layout, so the rows below do
            // not shift.
            rlSegments.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is repeated on each resume, so a session that ended while another screen was on top
        // also sends the user away.
        checkAuthentication();
    }

    public void checkAuthentication (){
        // Calling finish() after starting the map keeps this screen from staying on the back stack
        // while there is no session.
        if (!mSettingsPresenter.isAuthenticate()){
            startMapActivity();
            finish();
        }
    }

    @Override
    public void printUserDataInForm(Citizen user) {
        String imgUrl = user.getPhoto_url();
        // Every branch ends in showProgress(false): Picasso's success or error callback when there
        // is a URL, or a direct call when there is none.
        if (imgUrl != null) {
            Picasso.with(getApplicationContext()).load(imgUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(mUserPic, new Callback() {
                        @Override
                        public void onSuccess() {
                            showProgress(false);
                        }

                        @Override
                        public void onError() {
                            showProgress(false);
                        }
                    });
        }else {
            showProgress(false);
        }
        user.getUser_id();
        String name = user.getName();
        userName.setText(name);

    }

    /**
     * This does not call super, so back never just closes this screen; it always goes through
     * startMapActivity.
     */
    @Override
    public void onBackPressed() {
        startMapActivity();
    }


    @OnClick(R.id.segments)
    public void onClickSegment(View v) {
        startActivity(new Intent(this, ChannelsActivity.class));
    }
}
