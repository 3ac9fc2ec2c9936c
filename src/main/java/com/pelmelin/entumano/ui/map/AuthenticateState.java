/*
 * Handles the map screen while a user is signed in, as one State that the view swaps in through
 * setActivityState. A wheel tap picks the next reporting state. Menu items open the settings,
 * reports or leaderboard screens, or pass sign-out and the tour to the presenter. A result from a
 * deleted-report screen removes that incident's marker. The class keeps no fields of its own, and
 * its context, view and parcelling come from State.
 */
package com.pelmelin.entumano.ui.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.IncidentType;
import com.pelmelin.entumano.ui.leaderboard.LeaderboardActivity;
import com.pelmelin.entumano.ui.report.user_report.UserReportsActivity;
import com.pelmelin.entumano.ui.settings.SettingsActivity;
import com.pelmelin.entumano.util.CurrentLocationUtil;
import com.pelmelin.entumano.wheel.WheelView;

public class AuthenticateState extends State {

    private static final String TAG = AuthenticateState.class.getSimpleName();

    public AuthenticateState (Context context, State state) {
        super(context, state);
    }

    public AuthenticateState (Context context) {
        super(context);
    }

    public AuthenticateState(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static Creator to unparcel the type, and it rebuilds the state
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public AuthenticateState createFromParcel(Parcel in) {
            return new AuthenticateState(in);
        }

        public AuthenticateState[] newArray(int size) {
            return new AuthenticateState[size];
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating the menu is handed to the state returned by getInvoker, and returning true
        // keeps the menu shown.
        getInvoker().onCreateOptionsMenu(menu, inflater);
        return true;
    }

    @Override
    public void onWheelItemClick (WheelView wheel, int itemPosition, boolean isSelected) {
        super.onWheelItemClick(wheel, itemPosition, isSelected);

        // The wheel's adapter must be a DialAdapter, because any other adapter makes this cast
        // throw ClassCastException.
        final IncidentType item = ( (DialAdapter) wheel.getAdapter()).getItem(itemPosition);

        // Categories 3 and 4 go to ReportingServiceState and every other category goes to
        // ReportingState. For example, category 4 picks the service flow and category 1 the plain
        // one. Both receive this state as their third argument.
        if (item.getCategory() == 4 || item.getCategory() == 3) {
            getMvpView().setActivityState(new ReportingServiceState(getContext(), item, this));
        } else {
            getMvpView().setActivityState(new ReportingState(getContext(), item, this));
        }
    }



    @Override
    public void onOptionsItemSelected(MenuItem item) {
        MapMvpView view = getMvpView();
        // An item id that matches no case falls through the switch and does nothing.
        switch (item.getItemId()) {
            case R.id.edit_settings:
                startSettingsActivity();
                break;
            case R.id.sign_out:
                view.getPresenter().signOut();
                break;
            case R.id.my_reports:
                startMyReportsActivity();
                break;
            case R.id.leaderboard:
                startLeaderboardActivity();
                break;
            case R.id.report_help:
                view.getPresenter().showTour();
                break;
        }
    }

    /**
     * Each start method builds an explicit Intent for one screen and starts it from the state's
     * context.
     */
    public void startSettingsActivity() {
        final Intent settingsActivity = new Intent().setClass(getContext(), SettingsActivity.class);
        getContext().startActivity(settingsActivity);
    }

    public void startMyReportsActivity() {
        final Intent myReportsActivity = new Intent().setClass(getContext(), UserReportsActivity.class);
        getContext().startActivity(myReportsActivity);
    }

    public void startLeaderboardActivity() {
        final Intent leaderboardActivity = new Intent().setClass(getContext(), LeaderboardActivity.class);
        getContext().startActivity(leaderboardActivity);
    }

    public void getCellPhonePolice() {
        final Context context = getContext();
        MapMvpView view = getMvpView();
        // A location must be available here, because a null result would throw on getLatitude.
        // Both coordinates are turned into strings for the presenter request.
        final Location location = CurrentLocationUtil.getCurrentLocation(context);
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // callPoliceQuadrant takes the longitude first, then the latitude
        view.getPresenter().callPoliceQuadrant(String.valueOf(lon), String.valueOf(lat));
    }

    @Override
    protected void onActivityResult(Intent data) {
        // Only a result with the "REPORT_DELETED_INTENT_CALLED" action that also carries extras
        // removes a marker. Any other result is ignored.
        String action = data.getAction();
        Bundle bundle = data.getExtras();
        if (action != null && action.equals("REPORT_DELETED_INTENT_CALLED") && bundle != null) {
            // A missing id extra yields -1, and that value is still passed to
            // eraseIncidentInMapById.
            Integer incidentIdToDelete = data.getIntExtra("incident_id_to_delete", -1);
            getMvpView().eraseIncidentInMapById(incidentIdToDelete);
        }
    }
}
