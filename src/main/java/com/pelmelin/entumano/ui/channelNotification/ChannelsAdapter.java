/*
 * RecyclerView adapter showing one row per Channel, each inflated from item_segments and given the
 * shared callback for switch taps. setList only replaces the list reference without notifying, so
 * the caller must call notifyDataSetChanged afterwards, as printAllChannels does.
 */
package com.pelmelin.entumano.ui.channelNotification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.R;

import java.util.ArrayList;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsViewHolder> {

    private ChannelsCallback callback;
    /**
     * Starts empty so getItemCount returns 0 before the first load.
     */
    private ArrayList<Channel> list = new ArrayList<>();

    public ChannelsAdapter(ChannelsCallback callback) {
        this.callback = callback;
    }

    public void setList(ArrayList<Channel> list) {
        this.list = list;
    }
    @Override
    public ChannelsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_segments, parent, false);
        return new ChannelsViewHolder(itemView, callback);
    }

    @Override
    public void onBindViewHolder(ChannelsViewHolder holder, int position) {
        Channel channel = list.get(position);
        holder.bindHolder(channel);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
