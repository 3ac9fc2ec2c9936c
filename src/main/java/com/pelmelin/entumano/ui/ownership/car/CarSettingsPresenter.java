/*
 * Drives the car settings view. createCar shows progress, asks DataManager to create the car on an
 * IO thread, and reports the outcome on the main thread through progress and toast calls. The view
 * reference is held only from attachView until detachView, so createCar must be called while a
 * view is attached.
 */
package com.pelmelin.entumano.ui.ownership.car;

import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class CarSettingsPresenter  extends BasePresenter<CarSettingsMvpView>
{
    private static final String TAG = "CarSettingsPresenter";
    private CarSettingsMvpView mMvpView;
    private final DataManager mDataManager;

    @Inject
    public CarSettingsPresenter(DataManager dataManager) {
        super(dataManager);
        mDataManager = dataManager;
    }

    @Override
    public void attachView(CarSettingsMvpView mvpView) {
        super.attachView(mvpView);
        this.mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        this.mMvpView = null;
    }

    public void createCar(Car car) {
        mMvpView.showProgress(true);
        mDataManager.createCar(car)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Car>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the base class's mDisposables so it is
                        // tracked with the presenter's other subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Car car) {
                        // Progress is hidden only when a non-null car is emitted; the success
                        // toast comes from onComplete, not here.
                        if(car!= null) {
                            mMvpView.showProgress(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is hidden, the trace is printed and a generic
                        // error toast is shown; onComplete does not follow an error.
                        mMvpView.showProgress(false);
                        e.printStackTrace();
                        mMvpView.showToastMessage("Tuvimos un problema!");
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.showToastMessage("¡Vehículo creado!");
                    }
                });
    }
}
