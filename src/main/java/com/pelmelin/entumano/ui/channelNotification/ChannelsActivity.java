/*
 * Screen listing notification channels, each with an on/off switch. onCreate injects the
 * presenter, binds the views, attaches itself as the view, sets up the toolbar and an empty
 * adapter, and only then requests the channels, which arrive later through printAllChannels.
 * Switch taps return through switchclick as subscribe or unsubscribe calls.
 */
package com.pelmelin.entumano.ui.channelNotification;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.ui.base.BaseActivity;

import java.util.ArrayList;

import javax.inject.Inject;

public class ChannelsActivity extends BaseActivity implements ChannelsCallback, ChannelMvpView {

    @BindView(R.id.rv_segments)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private ChannelsAdapter adapter;

    @Inject
    ChannelPresenter channelPresenter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, or channelPresenter would still be null.
        getActivityComponent().inject(this);

        setContentView(R.layout.activity_channels);
        // Binding must follow setContentView so that the toolbar and recycler view exist.
        ButterKnife.bind(this);

        channelPresenter.attachView(this);

        mToolbar.setTitle(R.string.channel_toolbar);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The adapter must exist before requestAllChannels, because the response ends in
        // adapter.setList.
        bindRecycler();
        channelPresenter.requestAllChannels();
    }

    private void bindRecycler(){
        adapter = new ChannelsAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void switchclick(Channel channel) {
        // The view holder flips the channel before calling here, so true means the user just
        // turned it on.
        if(channel.isSubscribed())
            channelPresenter.subscriber(channel);
        else
            channelPresenter.unsubscriber(channel);
    }

    public void printAllChannels(ArrayList<Channel> list){
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }
}
