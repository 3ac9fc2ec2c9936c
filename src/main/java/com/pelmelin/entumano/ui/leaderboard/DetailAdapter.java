/*
 * Turns a list of LeaderboardCitizen entries into RecyclerView rows, giving the first three
 * positions the super-citizen layout and the rest the normal citizen layout. getItemViewType picks
 * the type from the position, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder checks the holder class to fill name, points and photo. Photos load through
 * Picasso using the context stored at construction.
 */
package com.pelmelin.entumano.ui.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.LeaderboardCitizen;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *
 * Controller for the view of the
 * leaderboard
 *
 */

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "DetailAdapter";

    /**
     * Static, so the last context given to any DetailAdapter is the one every instance passes to
     * Picasso.
     */
    private static Context mContext;

    /**
     * The two values only need to differ; getItemViewType returns them and onCreateViewHolder
     * matches on them.
     */
    private static final int TYPE_SUPER_CITIZEN = 3;
    private static final int TYPE_CITIZEN = 4;

    private String leaderboardCountryName;
    /**
     * Row order follows this list, so index 0 is the first row shown; getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<LeaderboardCitizen> listLeaderboardCitizen;

    public DetailAdapter(Context context, List<LeaderboardCitizen> listLeaderboardCitizen, String countryName) {
        // list of the citizens
        this.listLeaderboardCitizen = listLeaderboardCitizen;
        this.leaderboardCountryName = countryName;
        DetailAdapter.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if( viewType == TYPE_SUPER_CITIZEN ) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.adapter_leaderboard_super_citizen, parent, false);

            return new SuperCitizenHolder(v);
        } else if (viewType == TYPE_CITIZEN) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.adapter_leaderboard_citizen, parent, false);

            return new CitizenHolder(v);
        }

        // Reached only if a view type other than the two constants arrives; getItemViewType never
        // returns one.
        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // get the citizen item from the list
        LeaderboardCitizen lCtz = listLeaderboardCitizen.get(position);

        String userPhotoUrl  = lCtz.getPhotoUrl();
        String userName      = lCtz.getUserName();
        Integer ctzenPoints  = lCtz.getCtzenPoints();

        // The holder class, not the position, decides which fields are written; both branches do
        // the same work on their own holder type.
        if( holder instanceof SuperCitizenHolder ) {
            SuperCitizenHolder superCitizenHolder = (SuperCitizenHolder) holder;
            superCitizenHolder.userName.setText(userName);
            // Points are shown as the plain integer, for example 120 becomes "120".
            superCitizenHolder.ctzenPoints.setText(ctzenPoints.toString());

            // Picasso is only called with a non-empty URL. With a null or empty URL the row's
            // pending load is cancelled and it shows the placeholder.
            if (userPhotoUrl != null && !userPhotoUrl.isEmpty()) {
                Picasso.with(mContext)
                        .load(userPhotoUrl)
                        .into((superCitizenHolder.userPic));
            } else {
                Picasso.with(mContext).cancelRequest(superCitizenHolder.userPic);
                superCitizenHolder.userPic.setImageResource(R.drawable.placeholder);
            }

        } else if(holder instanceof CitizenHolder) {
            CitizenHolder citizenHolder = (CitizenHolder) holder;
            citizenHolder.userName.setText(userName);
            citizenHolder.ctzenPoints.setText(ctzenPoints.toString());

            if (userPhotoUrl != null && !userPhotoUrl.isEmpty()) {
                Picasso.with(mContext)
                        .load(userPhotoUrl)
                        .into((citizenHolder.userPic));
            } else {
                Picasso.with(mContext).cancelRequest(citizenHolder.userPic);
                citizenHolder.userPic.setImageResource(R.drawable.placeholder);
            }
        }

    }

    @Override
    public int getItemCount() {
        return listLeaderboardCitizen.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with five citizens, positions 0, 1 and 2 get TYPE_SUPER_CITIZEN and positions 3
        // and 4 get TYPE_CITIZEN; with two citizens both rows are super citizens.
        if(isPositionSuperCitizen(position))
            return TYPE_SUPER_CITIZEN;
        return TYPE_CITIZEN;
    }

    /* Functions to recognize the
     *  possition of the user */
    private boolean isPositionSuperCitizen(int position) {
        return position < 3;
    }

}
