/*
 * Drives the report screen by turning DataManager calls into view updates: loading a report and
 * picking its State, creating a comment and uploading its picture, and joining, deleting, closing
 * or sharing an incident. Every request subscribes on the io scheduler and delivers callbacks on
 * the Android main thread, and all but incidentShared add their Disposable to mDisposables.
 * attachView must run before any request, since each method uses mMvpView and casts it to Context.
 * A comment with an attachment flows from createComment to uploadPictureInComment to
 * addCommentToAdapter, and getComment re-checks a saved comment and uploads again when its file
 * URL is not yet http or https.
 */
package com.pelmelin.entumano.ui.report;

import android.content.Context;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Publication;
import com.pelmelin.entumano.data.model.Root;
import com.pelmelin.entumano.data.model.Status;
import com.pelmelin.entumano.ui.base.BasePresenter;
import com.pelmelin.entumano.util.MixpanelUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class ReportPresenter extends BasePresenter<ReportMvpView> {

    private static final String TAG = ReportPresenter.class.getSimpleName();
    /**
     * Typed view reference set by attachView and cleared by detachView; every callback below reads
     * it, so the view must stay attached while requests are running.
     */
    private ReportMvpView mMvpView;
    /**
     * Source of every network call in this class; the same instance is also handed to the base
     * presenter.
     */
    private final DataManager mDataManager;

    @Inject
    public ReportPresenter(DataManager dataManager) {
        super(dataManager);
        this.mDataManager = dataManager;
    }

    @Override
    public void attachView(ReportMvpView mvpView) {
        super.attachView(mvpView);
        this.mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    @Override
    public boolean isAuthenticate() {
        return mDataManager.isAuthenticated();
    }

    /**
     * Shows progress, then loads the report for id_incident; on failure it toasts error_get_report
     * and leaves for the map, and on completion it hides progress.
     */
    public void getReport(Integer id_incident) {
        mMvpView.showProgress(true);

        Observable<Root> observable = mDataManager.getReportData(id_incident);

        // subscribeOn moves the request to the io scheduler whatever its position in the chain,
        // while observeOn delivers every callback on the main thread, where view calls are
        // allowed.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Root>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cast assumes the attached view is a Context, as do all the other
                        // Context casts in this class.
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.error_get_report));
                        mMvpView.returnToMapActivity();
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.showProgress(false);
                    }

                    @Override
                    public void onNext(Root theGotReport) {
                        int user_seq = theGotReport.getPublication().getUser_seq();
                        Publication publication = theGotReport.getPublication();

                        State state;
                        if (!isAuthenticate()) {
                            // not authenticated
                            state = new NotAuthenticateState((Context) mMvpView, publication);
                        } else if (user_seq == mDataManager.getUserSequence()) {
                            // authenticated, own report
                            String reportState =  theGotReport.getPublication().getState();
                            state = getActivityStateFromReportState(reportState, publication);
                        } else {
                            if (theGotReport.getPublication().isAffected()) {
                                // authenticated, someone else's report, already joined
                                state = new AuthenticateReportNotMineJoinedState((Context) mMvpView, publication);
                            } else {
                                // authenticated, someone else's report, not joined
                                state = new AuthenticateReportNotMineNotJoinedState((Context) mMvpView, publication);
                            }
                        }

                        // The state is installed before the toolbar, footer and comments are drawn
                        // from the same report.
                        mMvpView.setActivityState(state);
                        mMvpView.showToolbarAndFooter(theGotReport);
                        mMvpView.printReportComments(theGotReport);
                    }
                });
    }

    /**
     * Shows progress and creates the comment; without an attachment the returned comment goes
     * straight into the adapter, and with one the upload step takes over and hides progress
     * itself.
     */
    public void createComment(Comment newComment, InnerFile attachment) {
        mMvpView.showProgress(true);
        mDataManager.createComment(newComment)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Comment>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Comment theGotComment) {


                        // Progress stays visible in the attachment branch because
                        // uploadPictureInComment hides it when its Single finishes.
                        if (attachment == null) {
                            mMvpView.showProgress(false);

                            mMvpView.addCommentToAdapter(theGotComment);
                        } else {
                            uploadPictureInComment(theGotComment, attachment);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mMvpView.showProgress(false);
                        // Passes false as isAttachmentError because the comment itself was not
                        // created; any attachment is handed back as a new InnerFile built from its
                        // content type and URL.
                        if (attachment == null) {
                            mMvpView.showErrorDialogCommentCreation(false, newComment, null);
                        } else {
                            mMvpView.showErrorDialogCommentCreation(false, newComment, new InnerFile(attachment.getContentType(), attachment.getUrl()));
                        }
                    }

                    // Empty because every outcome is already handled in onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Uploads the attachment under the created comment's id_comment and, on success, attaches it
     * to the comment with the server URL before adding the comment to the adapter.
     */
    public void uploadPictureInComment(Comment theGotComment, InnerFile attachment) {
        mMvpView.showProgress(true);

        mDataManager.uploadPictureInComment(attachment, theGotComment.getId_comment())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Status>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(Status status) {
                        mMvpView.showProgress(false);

                        theGotComment.setInnerFile(attachment);
                        // keep only the part of the returned url before the first '&'
                        String[] splittedUrl = status.getUrl().split("&");
                        theGotComment.getInnerFile().setUrl(splittedUrl[0]);
                        mMvpView.addCommentToAdapter(theGotComment);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.error_unknown));
                        // isAttachmentError is true here: the comment already exists on the server
                        // and only the picture upload failed, so the dialog receives the created
                        // comment together with its attachment.
                        mMvpView.showErrorDialogCommentCreation(true, theGotComment, attachment);
                    }
                });

    }

    /**
     * Refetches a comment by id to check whether its picture is ready; any failure or unready
     * result falls back to uploadPictureInComment with the given attachment.
     */
    public void getComment(Comment theGotComment, InnerFile attachment) {
        mMvpView.showProgress(true);
        mDataManager.getComment(theGotComment.getId_comment())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Comment>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Comment gottenComment) {
                        if (gottenComment != null && gottenComment.getInnerFile() != null && gottenComment.getInnerFile().getUrl().matches("^(https?)://.*$")) {
                            mMvpView.showProgress(false);

                            mMvpView.addCommentToAdapter(gottenComment);

                        } else {
                            // attachment not available yet on the server, upload it again
                            uploadPictureInComment(theGotComment, attachment);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is left visible here; uploadPictureInComment shows it again and
                        // hides it when the upload ends.
                        uploadPictureInComment(theGotComment, attachment);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Joins another user's incident without showing progress. On success the local affected count
     * rises by one and the screen moves to the joined state; on completion a toast and a
     * MixpanelUtil event follow.
     */
    public void joinIncident(Publication reportPublication) {

        Integer incidentId = reportPublication.getId_incident();

        Observable<Status> observable = mDataManager.joinIncident(incidentId);

        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Status>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Status status) {
                        Integer affected_num = reportPublication.getAffected_num();
                        // Updates the count locally instead of reloading the report, e.g. 4
                        // affected becomes 5 in the publication passed to the new state.
                        reportPublication.setAffected_num(affected_num + 1);
                        mMvpView.setActivityState(new AuthenticateReportNotMineJoinedState((Context) mMvpView, reportPublication));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the throwable's own localized message rather than a string
                        // resource.
                        mMvpView.showToastMessage(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        Context context = (Context) getMvpView();
                        String message = context.getResources().getString(R.string.report_join_successfull);

                        mMvpView.showToastMessage(message);
                        MixpanelUtil.joinReportSuccessfulTrack(context);

                    }
                });
    }

    /**
     * Deletes the incident with progress shown; onNext leaves for the map carrying incidentId, and
     * onComplete hides progress, toasts deleted_report and calls putCurrentTimeToRefreshMarkerSet
     * on the DataManager.
     */
    public void deleteIncident(Publication publication) {
        Integer incidentId = publication.getId_incident();

        mMvpView.showProgress(true);

        Observable<Status> observable = mDataManager.deleteIncident(incidentId);
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Status>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Status status) {
                        mMvpView.returnToMapActivityAndDeleteIncident(incidentId);


                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        Context context = (Context) getMvpView();
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(
                                context.getResources().getString(R.string.deleted_report));
                        mDataManager.putCurrentTimeToRefreshMarkerSet();
                    }
                });
    }

    /**
     * Closes the incident; onNext switches to the green own-report state with the same publication
     * object, and onComplete hides progress and toasts closed_report.
     */
    public void closeIncident(Publication publication) {
        Integer incidentId = publication.getId_incident();

        mMvpView.showProgress(true);

        Observable<Status> observable = mDataManager.closeIncident(incidentId);
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Status>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Status status) {
                        mMvpView.setActivityState(new AuthenticateGreenReportMineState((Context) mMvpView, publication));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        Context context = (Context) getMvpView();
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(
                                context.getResources().getString(R.string.closed_report));
                    }
                });
    }

    /**
     * Reports a share to the server only for authenticated users; the call is fire-and-forget, so
     * results and errors are dropped and its Disposable is not added to mDisposables.
     */
    public void incidentShared(Integer id_incident) {
        if (mDataManager.isAuthenticated()) {
            mDataManager.incidentShared(id_incident)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Status>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(Status status) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * Maps an own report's color string to a State: "yellow", "green" and "red" select their
     * matching classes, and any other value falls back to the red state. reportState must not be
     * null, since switching on a null String throws NullPointerException.
     */
    public State getActivityStateFromReportState(String reportState, Publication publication) {
        State state;
        switch (reportState) {
            case "yellow":
                state = new AuthenticateYellowReportMineState((Context) mMvpView, publication);
                break;
            case "green":
                state = new AuthenticateGreenReportMineState((Context) mMvpView, publication);
                break;
            case "red":
                state = new AuthenticateRedReportMineState((Context) mMvpView, publication);
                break;
            default:
                state = new AuthenticateRedReportMineState((Context) mMvpView, publication);
                break;
        }
        return state;
    }
}
