/*
 * Drives the profile settings screen: each public method shows progress where needed, runs a
 * DataManager request on the io scheduler, delivers the result on the main thread, and reports
 * back through the attached view. Each request's Disposable is registered in the shared
 * mDisposables as soon as it subscribes. updateUserData chains into loadCtzenPointsData on
 * success, so the points display is refreshed after an edit.
 */
package com.pelmelin.entumano.ui.profile_settings;

import android.content.Context;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.data.model.Status;
import com.pelmelin.entumano.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

/**
 * Presenter for profile settings. Every call dereferences mMvpView without a null check, so a view
 * must be attached. detachView disposes the requests still running, so their callbacks never run.
 */
public class ProfileSettingsPresenter extends BasePresenter<ProfileSettingsMvpView> {

    private static final String TAG = "ProfileSettingsPresenter";

    private  final DataManager mDataManager;
    /**
     * Holds the view typed as ProfileSettingsMvpView; it is null after detachView until attachView
     * runs again.
     */
    private ProfileSettingsMvpView mMvpView;

    @Inject
    public ProfileSettingsPresenter(DataManager mDataManager) {
        super(mDataManager);
        this.mDataManager = mDataManager;
    }

    @Override
    public void attachView(ProfileSettingsMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    public void loadUserData(){

        mMvpView.showProgress(true);

        // subscribeOn moves the request onto the io scheduler and observeOn brings every callback
        // back to the main thread, so the view can be touched directly inside them.
        mDataManager.getUser().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<Citizen>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(Citizen ctzen) {
                // Runs once per emitted Citizen; each emission refills the form.
                mMvpView.printUserDataInForm(ctzen);
            }

            @Override
            public void onError(Throwable e) {
                mMvpView.showProgress(false);
                mMvpView.showToastMessage(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadCtzenPointsData(){

        // Unlike loadUserData it shows no progress and ignores errors, so a failed refresh leaves
        // the old points on screen.
        mDataManager.getUser().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<Citizen>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(Citizen ctzen) {
                mMvpView.updateCtzenPoints(ctzen);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void updateUserPicture(File userPic) {

        mMvpView.showProgress(true);

        mDataManager.updateUserPicture(userPic).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Status>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onSuccess(Status status) {
                mMvpView.showProgress(false);
                // Casting the view to Context requires the attached view to be an Android Context,
                // such as an Activity, or this throws ClassCastException.
                mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.profile_picture_updated));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mMvpView.showProgress(false);
                // Any failure shows the generic unknown-error string rather than the exception's
                // message.
                mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.error_unknown));

            }
        });

    }

    public void updateUserData(Citizen citizen, File userPic, boolean newFieldAdded) {

        mMvpView.showProgress(true);

        mDataManager.updateUser(citizen, userPic).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Status>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onSuccess(Status status) {
                // Starts a second request for fresh user data so the points shown reflect the
                // update; its result arrives later, after the toast and progress change below.
                loadCtzenPointsData();
                // newFieldAdded picks the message: true shows the points-won string, false the
                // plain info-updated one.
                if(newFieldAdded){
                    mMvpView.showToastMessage(((Context)mMvpView).getResources().getString(R.string.ctzen_points_won));
                }else{
                    mMvpView.showToastMessage(((Context)mMvpView).getResources().getString(R.string.udapted_info));
                }
                mMvpView.showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mMvpView.showProgress(false);
                // Here the exception's own localized message is shown, unlike updateUserPicture's
                // generic text.
                mMvpView.showToastMessage(e.getLocalizedMessage());
            }
        });

    }

}
