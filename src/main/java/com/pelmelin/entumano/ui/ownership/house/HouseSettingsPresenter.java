/*
 * Passes a location back to its view and creates a house through the data manager. Both methods
 * dereference the stored view, so attachView must come first, and after detachView they would hit
 * null. createHouse shows progress, runs the upstream work on the io scheduler and delivers
 * results on the main thread. It keeps the subscription in the inherited mDisposables and reports
 * the outcome through toasts.
 */
package com.pelmelin.entumano.ui.ownership.house;

import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.ui.base.BasePresenter;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class HouseSettingsPresenter extends BasePresenter<HouseSettingsMvpView> {

    private static final String TAG = "HouseSettingsPresenter";

    private final DataManager mDataManager;
    /**
     * Set in attachView and cleared in detachView, in step with the base class's own handling.
     */
    private HouseSettingsMvpView mMvpView;

    @Inject
    public HouseSettingsPresenter(DataManager dataManager) {
        super(dataManager);
        this.mDataManager = dataManager;
    }

    @Override
    public void attachView(HouseSettingsMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    public void setLocation(LatLng latLng) {
        mMvpView.setLocation(latLng);
    }

    public void createHouse(House house) {
        mMvpView.showProgress(true);

        // subscribeOn picks the io thread for the upstream work wherever it sits in the chain;
        // observeOn makes the callbacks below run on the main thread, where touching the view is
        // allowed.
        mDataManager.createHouse(house).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<House>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Added to the inherited mDisposables, so the subscription is held beyond
                        // this call.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull House house) {
                        if (house != null) {
                            mMvpView.showProgress(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // onComplete does not follow an error, so only this retry message is
                        // shown, and progress is hidden here.
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage("¡Tuvimos un problema, intenta nuevamente!");
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.showToastMessage("¡Vivienda creada!");
                    }
                });
    }
}
