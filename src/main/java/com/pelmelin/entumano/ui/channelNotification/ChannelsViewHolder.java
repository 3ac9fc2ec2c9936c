/*
 * Row holder for one channel: bindHolder resets the row and then fills the name and switch from
 * the Channel. A tap on the switch flips the Channel's own state before passing it to the
 * callback.
 */
package com.pelmelin.entumano.ui.channelNotification;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmelin.entumano.R;

public class ChannelsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_segmentos)
    protected TextView tvSegments;
    @BindView(R.id.switch_segment)
    protected Switch switchSegment;

    private ChannelsCallback callback;
    private Channel channel;
    public ChannelsViewHolder(View view, ChannelsCallback callback) {
        super(view);
        ButterKnife.bind(this, view);
        this.callback = callback;
    }

    public void bindHolder(Channel channel){
        // Rows are recycled, so the previous channel's values are cleared before the new ones are
        // set.
        clean();
        this.channel = channel;
        tvSegments.setText(channel.getName());
        switchSegment.setChecked(channel.isSubscribed());
    }

    private void clean(){
        tvSegments.setText("");
        switchSegment.setChecked(false);
    }

    @OnClick(R.id.switch_segment)
    public void onClickSwitc(View view){
        // changeSwitch runs first so the callback sees the new subscription state.
        if(callback!=null){
            channel.changeSwitch();
            callback.switchclick(channel);
        }
    }
}
