package com.pelmelin.entumano.ui.report;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Publication;
import com.pelmelin.entumano.ui.landing.LandingActivity;

/**
 * State for a viewer who is not signed in. Commenting, attaching and joining all lead to
 * LandingActivity, and only sharing works in place.
 */
public class NotAuthenticateState extends State {

    private Publication mReportPublication;
    private ImageView mJoinReportImage;
    private TextView mJoinedNumberTextView;

    /**
     * The join icon in the toolbar sends the user to sign in instead of joining.
     */
    private View.OnClickListener onJoinReportClick = view -> startLandingActivity();

    /**
     * Constructor for NotAuthenticateState. Receives the report shown in this state.
     */
    public NotAuthenticateState(Context context, Publication report) {
        super(context);
        mReportPublication = report;
    }

    /**
     * Create comment(text/comment) can't be done in this state, so the user will be redirected to
     * the auth activity where will need to be authenticated for commenting the publication.
     */
    @Override
    public void createComment(Comment comment, InnerFile image) {
        startLandingActivity();
    }

    /**
     * Attaching a comment is neither allowed in this state, so the user will be redirected to
     * the auth activity where will need to be authenticated to attach something to the report.
     */
    @Override
    public void attachButtonClick(View v) {
        startLandingActivity();
    }

    /**
     * Intentionally empty: no comment can be created in this state, so there is nothing to add.
     */
    @Override
    public void addCommentToAdapter(Comment comment) {

    }

    /**
     * Intentionally empty: this state starts no activity for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * This creates the layout in the toolbar for NotAuthenticateState. Note that the Share
     * option doesn't need authentication.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // inflate menu
        inflater.inflate(R.menu.report_unauthenticated, menu);

        // find menu items
        MenuItem joinItem = menu.findItem(R.id.join);
        // Replaces the join item with a custom view, so clicks go to the image listener below and
        // not to onOptionsItemSelected.
        MenuItemCompat.setActionView(joinItem, R.layout.report_join_action_bar);
        RelativeLayout joinActionView = (RelativeLayout) MenuItemCompat.getActionView(joinItem);

        mJoinedNumberTextView = joinActionView.findViewById(R.id.actionbar_join_report_textview);
        // The affected count is unboxed through toString, so it must not be null.
        Integer joinedNumber = mReportPublication.getAffected_num();
        mJoinedNumberTextView.setText(joinedNumber.toString());

        mJoinReportImage = joinActionView.findViewById(R.id.actionbar_join_report_image);
        mJoinReportImage.setOnClickListener(onJoinReportClick);

        return true;
    }


    /**
     * When this report in this state, the only OnOptionItemSelected option is to share.
     */
    @Override
    public void onOptionsItemSelected(MenuItem item) {
        // Every item other than share is ignored.
        if (item.getItemId() == R.id.share)
            shareReport(mReportPublication);
    }

    /**
     * If the user is not authenticated, it will be redirected to LandingActivity to authenticate.
     */
    public void startLandingActivity() {
        // Started from the State's context with no flags, so LandingActivity is pushed on top of
        // this screen.
        Intent mIntent = new Intent().setClass(getContext(), LandingActivity.class);
        getContext().startActivity(mIntent);
    }

}
