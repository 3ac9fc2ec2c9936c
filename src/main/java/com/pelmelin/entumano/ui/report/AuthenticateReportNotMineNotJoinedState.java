/*
 * Menu state for another user's report that the current user has not joined: it inflates the
 * not-mine menu, shows the affected count in the join layout, and makes the join icon ask the
 * presenter to join the report. Other menu items go to the base class, which handles share.
 */
package com.pelmelin.entumano.ui.report;

import android.content.Context;
import android.os.Parcel;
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

public class AuthenticateReportNotMineNotJoinedState extends AuthenticateBaseState {


    public AuthenticateReportNotMineNotJoinedState(Context context, Publication report) {
        super(context, report);
    }

    public AuthenticateReportNotMineNotJoinedState(Parcel in) {
        super(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public AuthenticateReportNotMineNotJoinedState createFromParcel(Parcel in) {
            return new AuthenticateReportNotMineNotJoinedState(in);
        }

        @Override
        public AuthenticateReportNotMineNotJoinedState[] newArray(int size) {
            return new AuthenticateReportNotMineNotJoinedState[size];
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.report_not_mine, menu);
        MenuItem joinItem = menu.findItem(R.id.join);

        // Uses report_join_action_bar rather than the joined layout the other states use; its root
        // must be a RelativeLayout for the cast below.
        MenuItemCompat.setActionView(joinItem, R.layout.report_join_action_bar);
        RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(joinItem);

        Integer joinedNumber = getmReportPublication().getAffected_num();

        TextView textView = relativeLayout.findViewById(R.id.actionbar_join_report_textview);
        textView.setText(joinedNumber.toString());

        ImageView imageView = relativeLayout.findViewById(R.id.actionbar_join_report_image);
        // The click is taken on the image inside the action view, so the join request comes from
        // this listener rather than from onOptionsItemSelected.
        imageView.setOnClickListener(onJoinReportClick);

        return true;
    }

    private View.OnClickListener onJoinReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the whole Publication to the presenter; each tap sends another request, as
            // nothing here disables the icon.
            getMvpView().getPresenter().joinIncident(getmReportPublication());
        }

    };

}
