/*
 * Declares what the report screen must offer its presenter and states: progress and toasts
 * inherited from MvpView, installing a State, drawing the report and its comments, comment-error
 * dialogs, and leaving for the map with or without an incident id to delete.
 */
package com.pelmelin.entumano.ui.report;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Root;
import com.pelmelin.entumano.ui.base.MvpView;

public interface ReportMvpView extends MvpView {
    DetailAdapter getdController();
    void setActivityState(State state);
    void showToolbarAndFooter(Root theGotReport);
    void printReportComments(Root theGotReport);
    void showErrorDialogCommentCreation(Boolean isAttachmentError, Comment newComment, InnerFile attachment);
    void addCommentToAdapter(Comment newComment);

    RecyclerView getRecyclerView();

    void returnToMapActivityAndDeleteIncident(Integer incidentId);

    void returnToMapActivity();

    ReportPresenter getPresenter();
}
