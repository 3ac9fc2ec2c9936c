/*
 * Shows one report: a toolbar with the incident's icon and title, a RecyclerView whose
 * DetailAdapter lists the publication and its comments, and a footer for writing comments.
 * onCreate injects the presenter, binds the views and attaches itself to the presenter. It then
 * either restores the saved state and root from the bundle or asks the presenter for the report by
 * incident id. The toolbar, list and state are filled through showToolbarAndFooter,
 * printReportComments and setActivityState. Sending, attaching, menu choices, activity results and
 * new comments are forwarded to the current State object, which decides what each does.
 */
package com.pelmelin.entumano.ui.report;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Root;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.util.MixpanelUtil;
import com.google.android.material.textfield.TextInputEditText;

import javax.inject.Inject;

public class ReportActivity extends BaseActivity implements ReportMvpView {
    private static final String TAG = ReportActivity.class.getSimpleName();

    // Kept to restore the toolbar, footer and comments when the activity is recreated
    private static Root mRoot;
    @Inject
    ReportPresenter mReportPresenter;
    @BindView(R.id.report_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.attachment_button)
    PaperButton mAttachmentButton;
    @BindView(R.id.send_button)
    PaperButton sendButton;
    @BindView(R.id.comment_Box)
    TextInputEditText commentBox;
    @BindView(R.id.footer_container)
    RelativeLayout footerContainer;

    /**
     * Null until printReportComments runs. Each call builds a new adapter, and getdController
     * returns whichever one is current.
     */
    private DetailAdapter dController;

    private ProgressBar mProgressBar;

    /**
     * Taken from the launching intent or, after recreation, from the saved root's publication;
     * stamped onto every comment the send button builds.
     */
    private Integer mIncidentId;
    /**
     * Null until a report arrives or a saved state is restored. onCreateOptionsMenu and onResume
     * check for null, while the other forwarding methods call it directly.
     */
    private State activityState;

    private View.OnClickListener sendButtonListenner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Surrounding whitespace is trimmed first, so input of only spaces becomes empty and
            // is rejected by isValidComment; e.g. "  hi " becomes "hi".
            String content = commentBox.getText().toString().trim();
            if (isValidComment(content)) {
                Comment comment = new Comment();
                comment.setId_incident(mIncidentId);
                comment.setText(content);
                // The box is cleared before the state handles the comment; the null second
                // argument means no file is attached.
                commentBox.setText("");

                activityState.createComment(comment, null);

            }
        }
    };
    private View.OnClickListener mAttachmentButtonListenner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activityState.attachButtonClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView below, since mReportPresenter is null until then.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_report);
        // Binding needs the content view set just above; without it, the bound views cannot be
        // found.
        ButterKnife.bind(this);
        mProgressBar = findViewById(R.id.progress_bar);
        mReportPresenter.attachView(this);

        // The title stays empty until showToolbarAndFooter sets the report's title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (savedInstanceState != null) {
            // Restoring needs both keys. onSaveInstanceState writes them together only for
            // authenticated states, so other screens fall through and request the report again.
            if (savedInstanceState.containsKey("activity_state") && savedInstanceState.containsKey("root")) {
                State mState = savedInstanceState.getParcelable("activity_state");
                // The shared State context is pointed at this new activity before the restored
                // state is installed and the menu rebuilt.
                State.setContext(this);
                setActivityState(mState);
                Root savedRoot = (Root) savedInstanceState.getSerializable("root");
                // The saved root rebuilds the toolbar, footer and list without asking the
                // presenter.
                mIncidentId = savedRoot.getPublication().getId_incident();
                showToolbarAndFooter(savedRoot);
                printReportComments(savedRoot);

            }
        }

        if (activityState == null) {
            initilizeActivityState();
        }

        sendButton.setOnClickListener(sendButtonListenner);
        mAttachmentButton.setOnClickListener(mAttachmentButtonListenner);

        MixpanelUtil.showReportSuccessfulTrack(this);
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {

        // Each known authenticated state is cast to its concrete class before being stored as a
        // Parcelable. An authenticated state of any other class saves only the root, which the
        // restore check in onCreate then ignores.
        if (activityState instanceof AuthenticateBaseState) {
            if (activityState instanceof AuthenticateYellowReportMineState) {
                saveInstanceState.putParcelable("activity_state", (AuthenticateYellowReportMineState) activityState);
            } else if (activityState instanceof AuthenticateReportNotMineNotJoinedState) {
                saveInstanceState.putParcelable("activity_state", (AuthenticateReportNotMineNotJoinedState) activityState);
            } else if (activityState instanceof AuthenticateReportNotMineJoinedState) {
                saveInstanceState.putParcelable("activity_state", (AuthenticateReportNotMineJoinedState) activityState);
            } else if (activityState instanceof AuthenticateRedReportMineState) {
                saveInstanceState.putParcelable("activity_state", (AuthenticateRedReportMineState) activityState);
            } else if (activityState instanceof AuthenticateGreenReportMineState) {
                saveInstanceState.putParcelable("activity_state", (AuthenticateGreenReportMineState) activityState);
            }
            saveInstanceState.putSerializable("root", mRoot);
        }
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another report screen may have set State's shared context while this one was covered.
        // A screen still waiting for its report keeps it off the context until its state is set.
        if (activityState != null) State.setContext(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mReportPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Requests the report for the incident id when no state has been set yet.
     */
    public void initilizeActivityState() {
        // Guarded so that a restored or already set state does not trigger a second request.
        if (activityState == null) {
            mIncidentId = getIncidentId();
            mReportPresenter.getReport(mIncidentId);
        }
    }

    /**
     * This looks for the incident id and return it
     *
     * @return the incident id
     */
    private Integer getIncidentId() {
        Intent mIntent = getIntent();
        // Defaults to 0 when the extra is missing.
        Integer incidentId = mIntent.getIntExtra("incident_id", 0);

        // If incidentId is 0 and Intent Action was not null, the user comes from a notificacion
        // or a link.
        String intentAction = mIntent.getAction();
        if ((incidentId == 0) && (intentAction != null)) {

            String intentData = mIntent.getDataString();
            Bundle intentExtras = mIntent.getExtras();

            if (Intent.ACTION_VIEW.equals(intentAction) && (intentData != null)) {
                // Takes the text after the last slash and drops commas. For example, data ending
                // in "/1,234" yields 1234.
                String lastChainOfQuery = intentData.substring(intentData.lastIndexOf("/") + 1);
                try {
                    incidentId = Integer.parseInt(lastChainOfQuery.replaceAll(",", ""));
                } catch (NumberFormatException e) {
                    // Not numeric: the id stays 0, whose report request fails and returns to the map.
                }
            } else if (intentAction.equals("open_report") && (intentExtras != null)) {
                // The open_report action carries the id as a string extra, e.g. "42" becomes 42.
                incidentId = Integer.parseInt(intentExtras.getString("id_incident"));
            }
        }
        return incidentId;
    }


    @Override
    public ReportPresenter getPresenter() {
        return mReportPresenter;
    }

    @Override
    public DetailAdapter getdController() {
        return dController;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    /**
     * ACTIVITY_STATE FUNCTIONS------------------------------------------------------------------
     */

    /**
     * Calls the creation of the option menu for the current Activity's State.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        // Without a state the menu stays empty; setActivityState later invalidates it, so this
        // method runs again with the state.
        if (activityState != null) {
            return activityState.onCreateOptionsMenu(menu, inflater);
        }
        return true;

    }

    @Override
    public void setActivityState(State activityState) {
        this.activityState = activityState;
        invalidateOptionsMenu(); // Trigger onCreateOptionsMenu
    }

    public boolean isValidComment(String comment) {
        // Only the empty string is rejected; the send listener passes text that is already
        // trimmed.
        return !comment.isEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the state without calling super.
        activityState.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When an option is selected, the activity forwards the event to the current State.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The state acts first; the result returned is the superclass's.
        activityState.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showToolbarAndFooter(Root rootPublicationAndComments) {
        // Populate the toolbar icon
        String iconName = "icon_" + rootPublicationAndComments.getPublication().getIncident_type(); // string resource icon_<type> holds the drawable name
        // For example, incident type 3 reads the string icon_3, whose value is then looked up as a
        // drawable of this package; the resulting id is decoded below.
        String iconId = getString(getResources().getIdentifier(iconName, "string", getPackageName()));
        Integer mIconResource = getResources().getIdentifier(iconId, "drawable", getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mIconResource);
        // Scaled to 80 by 80 pixels without filtering before it becomes the action bar icon.
        bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
        BitmapDrawable icon = new BitmapDrawable(getResources(), bitmap);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar mActionBar = getSupportActionBar();

        // Stored here so that onSaveInstanceState saves the latest root.
        mRoot = rootPublicationAndComments;
        // The report title is prefixed with the blank_space string resource.
        mToolbar.setTitle(getResources().getString(R.string.blank_space) + rootPublicationAndComments.getPublication().getTitle());
        // The up arrow calls onBackPressed, which here only finishes the activity.
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.accent));
        mToolbar.setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.brand_green)));
        // The comment footer becomes visible once a report is shown.
        footerContainer.setVisibility(View.VISIBLE);

        mActionBar.setIcon(icon);

    }

    @Override
    public void printReportComments(Root mRoot) {
        // A new adapter wraps the root's publication and replaces any earlier one, so the list is
        // rebuilt from scratch.
        dController = new DetailAdapter(this, mRoot.getPublication());

        mRecyclerView.setAdapter(dController);
    }

    /**
     * PRESENTER FUNCTIONS-----------------------------------------------------------------------
     */

    /**
     * Sets the progress bar visible or gone.
     */
    @Override
    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorDialogCommentCreation(Boolean withImage, final Comment comment, final InnerFile image) {
        // withImage picks both the message and what retry does.
        int messageId = withImage ? R.string.retry_comment_image_content : R.string.retry_comment_content;

        final MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_retry_view, true)
                .build();

        mDialog.show();

        PaperButton retryButton = (PaperButton) mDialog.findViewById(R.id.retryButton);
        PaperButton cancelButton = (PaperButton) mDialog.findViewById(R.id.cancelButton);

        TextView mTextView = (TextView) mDialog.findViewById(R.id.dialog_content);
        mTextView.setText(getResources().getString(messageId));

        // Without an image, retry dismisses the dialog and submits the same comment again.
        View.OnClickListener retryButtonClick = view -> {
            mDialog.dismiss();
            mReportPresenter.createComment(comment, image);
        };
        // With an image, retry instead calls the presenter's getComment with the same comment and
        // file.
        View.OnClickListener getCommentFromAPI = view -> {
            mDialog.dismiss();
            mReportPresenter.getComment(comment, image);
        };

        retryButton.setOnClickListener(withImage ? getCommentFromAPI : retryButtonClick);
        cancelButton.setOnClickListener(view -> mDialog.dismiss());
    }

    @Override
    public void addCommentToAdapter(Comment comment) {
        // Delegated so that each state decides; NotAuthenticateState does nothing here.
        activityState.addCommentToAdapter(comment);
    }

    /**
     * MVP VIEW FUNCTIONS----------------------------------------------------------------------
     */

    @Override
    public void returnToMapActivityAndDeleteIncident(Integer incident_id) {
        // Opens the map with the deleted incident's id and a distinct action, then finishes this
        // screen.
        Intent intent = new Intent(getApplicationContext(), AGSMapActivity.class);
        intent.putExtra("incident_id_to_delete", incident_id);
        intent.setAction("REPORT_DELETED_INTENT_CALLED");
        startActivity(intent);
        onBackPressed();
    }

    @Override
    public void returnToMapActivity() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity instead of calling the superclass.
        finish();
    }
}
