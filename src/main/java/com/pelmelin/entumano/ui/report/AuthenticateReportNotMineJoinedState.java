/*
 * Menu state for a report owned by someone else that the user has already joined: it inflates the
 * shared not-mine menu, shows the affected count through the joined layout, and wires the join
 * icon to a listener with an empty body. Item selection is left to the base class, so share is the
 * only action.
 */
package com.pelmelin.entumano.ui.report;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Publication;

public class AuthenticateReportNotMineJoinedState extends AuthenticateBaseState {

    public AuthenticateReportNotMineJoinedState(Context context, Publication report) {
        super(context, report);
    }

    public AuthenticateReportNotMineJoinedState(Parcel in) {
        super(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public AuthenticateReportNotMineJoinedState createFromParcel(Parcel in) {
            return new AuthenticateReportNotMineJoinedState(in);
        }

        @Override
        public AuthenticateReportNotMineJoinedState[] newArray(int size) {
            return new AuthenticateReportNotMineJoinedState[size];
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The same menu as the not-joined state; the difference lies in the action layout and the
        // click listener set below.
        menuInflater.inflate(R.menu.report_not_mine, menu);
        MenuItem joinItem = menu.findItem(R.id.join);
        MenuItemCompat.setActionView(joinItem, R.layout.report_joined_action_bar);

        RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(joinItem);

        Integer joinedNumber = getmReportPublication().getAffected_num();

        // Logs the count at verbose level before it is displayed.
        Log.v("People joined",joinedNumber.toString());

        TextView textView = relativeLayout.findViewById(R.id.actionbar_join_report_textview);
        textView.setText(joinedNumber.toString());

        ImageView imageView = relativeLayout.findViewById(R.id.actionbar_join_report_image);
        // The listener is a field set during construction, so it is already in place when this
        // menu is built.
        imageView.setOnClickListener(onJoinReportClick);

        return true;
    }


   // Already joined: tapping the join icon does nothing
   private View.OnClickListener onJoinReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
}
