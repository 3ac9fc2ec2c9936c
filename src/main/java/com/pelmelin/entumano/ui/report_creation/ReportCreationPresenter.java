/*
 * Presenter for the report screen that reads the user profile from DataManager and pushes it to
 * the attached view. It also records the current time as the moment to refresh map markers.
 * attachView must come before getProfileData, which calls the view it kept; after detachView
 * mMvpView is null and getProfileData throws NullPointerException.
 */
package com.pelmelin.entumano.ui.report_creation;

import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.ui.base.BasePresenter;

import javax.inject.Inject;

public class ReportCreationPresenter extends BasePresenter<ReportCreationMvpView> {

    private static final String TAG = "ReportCreationPresenter";

    private final DataManager mDataManager;
    /**
     * Set by attachView and cleared by detachView, alongside the base class's own handling.
     */
    private ReportCreationMvpView mMvpView;

    @Inject
    public ReportCreationPresenter(DataManager dataManager) {
        super(dataManager);
        mDataManager = dataManager;
    }

    @Override
    public void attachView(ReportCreationMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    public void getProfileData() {
        // The profile goes to the view without a null check; printProfileData reads its name
        // directly.
        Citizen citizen = mDataManager.getUserProfile();
        mMvpView.printProfileData(citizen);
    }

    /**
     * Stores the current time through DataManager; the report button calls this before opening the
     * map.
     */
    public void updateTimeToRefreshMarkerSet() { mDataManager.putCurrentTimeToRefreshMarkerSet(); }
}
