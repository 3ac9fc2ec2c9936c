/*
 * Fetches the stored user profile from DataManager and pushes it to the attached settings view.
 */
package com.pelmelin.entumano.ui.settings;

import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.ui.base.BasePresenter;

import javax.inject.Inject;

public class SettingsPresenter extends BasePresenter<SettingsMvpView> {
    private static final String TAG = "SettingsPresenter";
    private final DataManager mDataManager;
    /**
     * The presenter keeps its own copy of the view, set in attachView and cleared in detachView.
     */
    private SettingsMvpView mMvpView;

    @Inject
    public SettingsPresenter(DataManager dataManager) {
        super(dataManager);
        mDataManager = dataManager;

    }
    @Override
    public void attachView(SettingsMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    /**
     * This is synchronous: it reads the profile and calls the view on the same thread, so it must
     * run between attachView and detachView.
     */
    public void loadUserData() {
        Citizen user = mDataManager.getUserProfile();
        mMvpView.printUserDataInForm(user);
    }
}
