/*
 * Menu state for the user's own report in the red state: it inflates the red menu, shows the
 * affected count on the join item, and adds a delete action; other menu ids go to the base class,
 * which handles share.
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

public class AuthenticateRedReportMineState extends AuthenticateBaseState {

    public AuthenticateRedReportMineState(Context context, Publication report) {
        super(context, report);
    }

    public AuthenticateRedReportMineState(Parcel in) {
        super(in);
    }

    /**
     * Each subclass declares its own CREATOR so a parcelled instance is rebuilt as this type
     * rather than as AuthenticateBaseState.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public AuthenticateRedReportMineState createFromParcel(Parcel in) {
            return new AuthenticateRedReportMineState(in);
        }

        @Override
        public AuthenticateRedReportMineState[] newArray(int size) {
            return new AuthenticateRedReportMineState[size];
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.report_red_mine, menu);
        MenuItem joinItem = menu.findItem(R.id.join);
        MenuItemCompat.setActionView(joinItem, R.layout.report_joined_action_bar);
        // The cast requires report_joined_action_bar to have a RelativeLayout root.
        RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(joinItem);

        Integer joinedNumber = getmReportPublication().getAffected_num();

        TextView textView = relativeLayout.findViewById(R.id.actionbar_join_report_textview);
        textView.setText(joinedNumber.toString());

        return true;
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.delete_report:
                // Deletion is handed to the view's presenter with the whole Publication; this
                // state does not change itself afterwards.
                deleteReport();
                break;
            default:
                // Falling through keeps share working from this menu.
                super.onOptionsItemSelected(item);
                break;
        }
    }

    public void deleteReport() {
        getMvpView().getPresenter().deleteIncident(getmReportPublication());
    }


}
