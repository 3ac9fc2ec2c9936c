/*
 * Caches the picture, name and points views of a top-three leaderboard row, which DetailAdapter
 * fills when binding positions 0 to 2.
 */
package com.pelmelin.entumano.ui.leaderboard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.MLRoundedImageView;

/**
 *
 * Holder for citizens between the
 * first 3 places in the leaderboard
 *
 */

public class SuperCitizenHolder extends RecyclerView.ViewHolder {

    protected MLRoundedImageView userPic;
    protected TextView userName;
    protected TextView ctzenPoints;

    public SuperCitizenHolder(View v) {
        super(v);

        // Same ids as CitizenHolder, so adapter_leaderboard_super_citizen must define user_pic as
        // an MLRoundedImageView and both text ids as TextViews.
        this.userPic = (MLRoundedImageView) v.findViewById(R.id.user_pic);
        this.userName = (TextView) v.findViewById(R.id.user_name);
        this.ctzenPoints = (TextView) v.findViewById(R.id.ctzen_points);
    }
}
