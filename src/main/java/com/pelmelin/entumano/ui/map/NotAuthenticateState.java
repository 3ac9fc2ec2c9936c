/*
 * Map screen state for a user who is not signed in. The options menu holds only the sign-in entry,
 * and both that entry and a tap on any wheel item open the landing activity instead of acting on
 * the map. It writes nothing to the Parcel beyond the base State fields and ignores activity
 * results.
 */
package com.pelmelin.entumano.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.wheel.WheelView;

public class NotAuthenticateState extends State {
    private static final String TAG = "NotAuthenticateState";

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){
        @Override
        public NotAuthenticateState createFromParcel(Parcel source) {
            return new NotAuthenticateState(source);
        }

        @Override
        public NotAuthenticateState[] newArray(int size) {
            return new NotAuthenticateState[size];
        }
    };

    public NotAuthenticateState(Context context) {
        super(context);
    }

    public NotAuthenticateState(Context context, State state) {
        super(context, state);
    }

    public NotAuthenticateState(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sign_in_menu, menu);
        return true;
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        // Any other menu item is ignored.
        if(item.getItemId() == R.id.access) startLandingActivity();
    }

    @Override
    public void onWheelItemClick(WheelView wheelView, int position, boolean isSimpleClick) {
        super.onWheelItemClick(wheelView, position, isSimpleClick);
        // The base call dismisses open tooltips first. The tapped position and click kind are not
        // used, so every wheel item leads to the same landing screen.
        startLandingActivity();
    }

    /**
     * Left empty, so a result arriving while signed out changes nothing.
     */
    @Override
    protected void onActivityResult(Intent intent) {

    }


    @Override
    public int describeContents() {
        return 0;
    }
}
