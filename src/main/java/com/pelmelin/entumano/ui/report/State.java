/*
 * Base for the report screen's states, which share the report-sharing logic and declare menu,
 * comment, attach-button and activity-result hooks that each concrete state fills in. Context and
 * view are static, so all states use whichever activity was stored last by setContext or the
 * Context constructor.
 */
package com.pelmelin.entumano.ui.report;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Publication;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.util.Helper;
import com.pelmelin.entumano.util.MixpanelUtil;

/**
 * Base class for controlling the states of the ReportActivity
 */
public abstract class State {

    private static final String TAG = State.class.getSimpleName();
    /**
     * Static, so creating any State with a Context or calling setContext replaces the view for
     * every existing instance as well.
     */
    private static ReportMvpView mMvpView;
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
        // The cast requires the Context to implement ReportMvpView; any other Context throws
        // ClassCastException.
        mMvpView = (ReportMvpView) mContext;
    }

    public State(Context context) {
        mContext = context;
        mMvpView = (ReportMvpView) context;

    }

    /**
     * Leaves the shared context and view untouched, so such a state relies on an earlier
     * setContext or Context constructor.
     */
    public State() {
    }

    public Context getContext() {
        return mContext;
    }

    public ReportMvpView getMvpView() {
        return mMvpView;
    }

    /**
     * Tracks the attempt, builds a plain-text ACTION_SEND intent from the share_report format
     * filled with the incident id and city, and reports the share through the presenter before the
     * chooser opens, so it is counted whether or not the user completes it.
     */
    public void shareReport(Publication publication) {
        MixpanelUtil.shareReportTentativeTrack(mContext);

        Context context = getContext();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String id = String.valueOf(publication.getId_incident());
        String city = publication.getCity();
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                String.format(
                        context.getResources().getString(R.string.share_report),
                        id, city));
        sendIntent.setType("text/plain");
        mMvpView.getPresenter().incidentShared(Integer.parseInt(id));

        Intent shareIntent = Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_report_title));
        // The chooser starts only when Helper finds an activity to handle it, and this cast
        // requires mContext to be a BaseActivity.
        if (Helper.intentHasResolveActivity(shareIntent, (BaseActivity) mContext))
            mContext.startActivity(shareIntent);
    }


    abstract boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater);

    abstract void onOptionsItemSelected(MenuItem item);

    public abstract void addCommentToAdapter(Comment newComment);

    public abstract void createComment(Comment newComment, InnerFile attachment);

    abstract void attachButtonClick(View view);

    abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

}
