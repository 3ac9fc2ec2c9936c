/*
 * Base state for a report screen with a signed-in user: it holds the report Publication, offers
 * sharing from the menu, lets the user attach a camera photo, gallery image or PDF that is then
 * posted as a comment, and appends new comments to the detail list. Subclasses override the menu
 * methods to add per-report actions and fall back here for share. Only the Publication survives
 * parcelling; the file picker is rebuilt lazily.
 */
package com.pelmelin.entumano.ui.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.filepicker.FilePickerApiClient;
import com.example.filepicker.FilePickerOptions;
import com.example.filepicker.util.PickerFile;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Publication;

public class AuthenticateBaseState extends State implements Parcelable {
    private static final String TAG = "AuthenticateBaseState";
    private Publication mReportPublication;
    private FilePickerApiClient filePickerApiClient;


    public AuthenticateBaseState(Context context, Publication incident) {
        super(context);
        this.mReportPublication = incident;

        buildFilePicker();
    }

    /**
     * Restores only the Publication; no Context is passed to State here and filePickerApiClient
     * stays null until getFilePickerApiClient builds it.
     */
    public AuthenticateBaseState(Parcel in) {
        this.mReportPublication = (Publication)in.readSerializable();
    }

    public Publication getmReportPublication() {
        return mReportPublication;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Returns true without inflating anything, so this base state contributes no menu items of
        // its own.
        return true;
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {

        // Only share is handled; any other id is ignored, which is why subclasses pass their
        // unknown ids here.
        switch (item.getItemId()) {
            case R.id.share:
                shareReport(mReportPublication);
                break;
        }
    }

    @Override
    public void attachButtonClick(View view) {
        FilePickerApiClient filePickerApiClient = getFilePickerApiClient();
        filePickerApiClient.attachFiles();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // A picked file is posted as an empty comment on the report
        if (resultCode != Activity.RESULT_CANCELED) {
            PickerFile file = getFilePickerApiClient().getFileFromResult(requestCode, data);
            if (file != null) {
                Integer idReport = mReportPublication.getId_incident();
                Comment comment = new Comment();
                comment.setId_incident(idReport);
                comment.setText("");
                getMvpView().getPresenter().createComment(comment,new InnerFile(file.getContentType(), file.getFile().getPath()));
            }
        }
    }


    @Override
    public void createComment(Comment comment, InnerFile file) {
        getMvpView().getPresenter().createComment(comment,file);
    }

    @Override
    public void addCommentToAdapter(Comment com) {

        DetailAdapter dController = getMvpView().getdController();
        RecyclerView detailView = getMvpView().getRecyclerView();

        dController.addItems(com);
        // The new comment is appended last, so scrolling to the count minus one shows it; with
        // five items it scrolls to position 4.
        detailView.scrollToPosition(dController.getItemCount() - 1);

    }


    private void buildFilePicker() {
        Context context = getContext();

        FilePickerOptions filePickerOptions = new FilePickerOptions()
                .enableCameraPhotos()
                .enableGalleryImages()
                .enablePDFFiles();
        filePickerApiClient = new FilePickerApiClient(context, filePickerOptions);
    }

    private FilePickerApiClient getFilePickerApiClient() {
        // Covers instances restored from a Parcel, whose constructor skips buildFilePicker.
        if (filePickerApiClient == null) {
            buildFilePicker();
        }
        return filePickerApiClient;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Publication must be Serializable for this; the Parcel constructor reads back exactly
        // this one value.
        dest.writeSerializable(mReportPublication);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public AuthenticateBaseState createFromParcel(Parcel in) {
            return new AuthenticateBaseState(in);
        }

        @Override
        public AuthenticateBaseState[] newArray(int size) {
            return new AuthenticateBaseState[size];
        }
    };
}
