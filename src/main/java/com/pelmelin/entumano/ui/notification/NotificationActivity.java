/*
 * Shows one received notification. It reads title, body and university strings from the launching
 * intent's extras into three text views, and it sets up a toolbar whose up arrow opens the map
 * screen. If the intent has no extras, the layout is still shown, but the toolbar and texts stay
 * unset.
 */
package com.pelmelin.entumano.ui.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.ui.map.AGSMapActivity;

public class NotificationActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_tittle) TextView tvTitle;
    @BindView(R.id.tv_info_notification) TextView textNotification;
    @BindView(R.id.tv_university) TextView tvUniversity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        // Toolbar setup also sits inside this check, so an intent without extras gets no action
        // bar and no navigation listener.
        if(getIntent() != null && getIntent().getExtras() != null) {
            String title = getIntent().getExtras().getString("title");
            String body = getIntent().getExtras().getString("body");
            String university = getIntent().getExtras().getString("university");

            mToolbar.setTitle(R.string.channel_toolbar);
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
            setSupportActionBar(mToolbar);
            // getSupportActionBar is non-null here because setSupportActionBar ran just before.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startMapActivity();
                }
            });

            tvTitle.setText(title);
            tvUniversity.setText(university);
            textNotification.setText(body);

        }
    }

    /**
     * Opens the map screen without finishing this activity, so this activity is left where it is
     * on the back stack.
     */
    public void startMapActivity() {
        startActivity(new Intent().setClass(NotificationActivity.this, AGSMapActivity.class));
    }
}
