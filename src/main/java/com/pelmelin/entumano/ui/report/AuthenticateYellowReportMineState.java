/*
 * Menu state for the user's own report in the yellow state: it inflates the yellow menu, shows the
 * affected count on the join item, and adds a close action that asks the presenter to close the
 * report; other ids go to the base class for share.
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

public class AuthenticateYellowReportMineState extends AuthenticateBaseState {


    public AuthenticateYellowReportMineState(Context context, Publication report) {
        super(context, report);
    }

    public AuthenticateYellowReportMineState(Parcel in) {
        super(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public AuthenticateYellowReportMineState createFromParcel(Parcel in) {
            return new AuthenticateYellowReportMineState(in);
        }

        @Override
        public AuthenticateYellowReportMineState[] newArray(int size) {
            return new AuthenticateYellowReportMineState[size];
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.report_yellow_mine, menu);

        MenuItem joinItem = menu.findItem(R.id.join);

        // The joined layout's root must be a RelativeLayout for the cast on the next line.
        MenuItemCompat.setActionView(joinItem, R.layout.report_joined_action_bar);
        RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(joinItem);

        Integer joinedNumber = getmReportPublication().getAffected_num();

        TextView textView = relativeLayout.findViewById(R.id.actionbar_join_report_textview);
        // The count is displayed as plain text, so 3 affected people shows "3".
        textView.setText(joinedNumber.toString());

        return true;
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.close_report:
                // Closing is delegated to the presenter through the view; this state is not
                // swapped or changed here.
                closeReport();
                break;
            default:
                // Unhandled ids, including share, go to AuthenticateBaseState.
                super.onOptionsItemSelected(item);
                break;
        }
    }

    public void closeReport(){
        getMvpView().getPresenter().closeIncident(getmReportPublication());
    }




}
