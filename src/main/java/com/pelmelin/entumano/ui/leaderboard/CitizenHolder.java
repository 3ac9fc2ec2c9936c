/*
 * Caches the picture, name and points views of one leaderboard row so DetailAdapter can fill them
 * on each bind without searching the layout again.
 */
package com.pelmelin.entumano.ui.leaderboard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.MLRoundedImageView;

/**
 *
 * Holder for a citizen after the first 3 places in the leaderboard
 *
 */

public class CitizenHolder extends RecyclerView.ViewHolder {

    protected MLRoundedImageView userPic;
    protected TextView userName;
    protected TextView ctzenPoints;

    public CitizenHolder(View v) {
        super(v);

        // The casts assume the inflated layout defines these three ids with these view types;
        // DetailAdapter pairs this holder with adapter_leaderboard_citizen for positions 3 and up.
        this.userPic = (MLRoundedImageView) v.findViewById(R.id.user_pic);
        this.userName = (TextView) v.findViewById(R.id.user_name);
        this.ctzenPoints = (TextView) v.findViewById(R.id.ctzen_points);
    }
}
