/*
 * Supplies the creation screen's data through DataManager. The profile is read synchronously,
 * while houses or cars for an incident type load asynchronously, with the progress bar shown until
 * success or error. Subscriptions go into the base class's mDisposables. attachView must be called
 * before any load method, because every callback dereferences mMvpView directly.
 */
package com.pelmelin.entumano.ui.report_creation.service;

import android.content.Context;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.ui.base.BasePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class ReportServiceCreationPresenter extends BasePresenter<ReportServiceCreationMvpView> {

    private static final String TAG = ReportServiceCreationPresenter.class.getSimpleName();

    private final DataManager mDataManager;
    /**
     * Cleared by detachView, which also disposes the subscriptions below that dereference it.
     */
    private ReportServiceCreationMvpView mMvpView;

    @Inject
    public ReportServiceCreationPresenter(DataManager dataManager) {
        super(dataManager);
        mDataManager = dataManager;
    }

    @Override
    public void attachView(ReportServiceCreationMvpView mvpView) {
        super.attachView(mvpView);
        // A separate reference to the view is kept here so the load callbacks can call the
        // screen's own methods.
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    public void getProfileData(){
        // Runs on the calling thread and passes the result to the view at once.
        Citizen profileData = mDataManager.getUserProfile();
        mMvpView.printProfileData(profileData);
    }

    public void getHousesByIncident(Integer incidentType){
        mMvpView.showProgress(true);
        // subscribeOn applies to the upstream wherever it appears in the chain, so the query runs
        // on the io scheduler, and observeOn delivers the result on the main thread, where views
        // may be touched.
        mDataManager.getHousesByIncident(incidentType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<House>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable lets detachView cancel the load.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(final List<House> houses) {
                        mMvpView.showProgress(false);
                        mMvpView.printHouses(houses);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        e.printStackTrace();
                        // The toast text is read by casting the view to Context, which requires
                        // the attached view to be a Context, such as the activity.
                        mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.error_network));
                    }
                });
    }

    public void getCarsByIncident(Integer incidentType){
        mMvpView.showProgress(true);
        // Mirrors getHousesByIncident, with cars passed to printCars.
        mDataManager.getCarsByIncident(incidentType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<Car>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(final List<Car> cars) {
                        mMvpView.showProgress(false);
                        mMvpView.printCars(cars);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        e.printStackTrace();
                        mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.error_network));
                    }
                });
    }

    public void updateTimeToRefreshMarkerSet(){
        // Records the current time as the marker refresh time, which the report button triggers
        // before it opens the map.
        mDataManager.putCurrentTimeToRefreshMarkerSet();
    }
}
