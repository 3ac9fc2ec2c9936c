/*
 * Menu state for a signed-in user's own report in the green state: it inflates the green menu and
 * shows the number of affected people beside the join item. The join view gets no click listener,
 * and item clicks fall through to the base class, so only share acts.
 */
package com.pelmelin.entumano.ui.report;

import android.content.Context;
import android.os.Parcel;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Publication;

public class AuthenticateGreenReportMineState extends AuthenticateBaseState {

    public AuthenticateGreenReportMineState(Context context, Publication report) {
        super(context, report);

    }

    public AuthenticateGreenReportMineState(Parcel in) {
        super(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public AuthenticateGreenReportMineState createFromParcel(Parcel in) {
            return new AuthenticateGreenReportMineState(in);
        }

        @Override
        public AuthenticateGreenReportMineState[] newArray(int size) {
            return new AuthenticateGreenReportMineState[size];
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.report_green_mine, menu);
        MenuItem joinItem = menu.findItem(R.id.join);
        // setActionView inflates report_joined_action_bar as the item's view; the cast below needs
        // that layout's root to be a RelativeLayout.
        MenuItemCompat.setActionView(joinItem, R.layout.report_joined_action_bar);
        RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(joinItem);

        Integer joinedNumber = getmReportPublication().getAffected_num();

        TextView textView = relativeLayout.findViewById(R.id.actionbar_join_report_textview);
        // The count is shown as its decimal text, so 12 appears as "12".
        textView.setText(joinedNumber.toString());

        return true;
    }


}
