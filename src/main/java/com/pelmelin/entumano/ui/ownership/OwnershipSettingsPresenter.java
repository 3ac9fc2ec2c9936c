/*
 * Runs the ownership screen's server calls and reports their progress and outcome to an attached
 * view. Each request method shows progress, subscribes on the io scheduler, delivers results on
 * the Android main thread, and registers its Disposable in the inherited mDisposables. The update
 * and delete calls turn completion into a toast and a call to refreshOwnerships. getOwnerships
 * fetches houses and cars together and hands both lists to printOwnerships. attachView must come
 * before any request method, and the view must also be a Context because messages are read through
 * a cast to it.
 */
package com.pelmelin.entumano.ui.ownership;

import android.content.Context;
import android.util.Pair;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Status;
import com.pelmelin.entumano.data.model.ownership.Car;
import com.pelmelin.entumano.data.model.ownership.House;
import com.pelmelin.entumano.ui.base.BasePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * Presenter guarantees the linkage between the data from server and the
 * user actions.
 */

public class OwnershipSettingsPresenter extends BasePresenter<OwnershipSettingsMvpView> {

    /**
     * Holds the view only between attachView and detachView. Every request method and callback
     * below dereferences it; detachView disposes the requests still running, so no callback runs
     * without a view.
     */
    private static final String TAG = OwnershipSettingsPresenter.class.getSimpleName();

    private final DataManager mDataManager;
    private OwnershipSettingsMvpView mMvpView;


    @Inject
    public OwnershipSettingsPresenter(DataManager dataManager) {
        super(dataManager);
        mDataManager = dataManager;
    }

    @Override
    public void attachView(OwnershipSettingsMvpView mvpView) {
        super.attachView(mvpView);
        // Kept as the concrete view type so the callbacks can call screen-specific methods such as
        // refreshOwnerships and dismissDialog.
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cleared after the base detach, so the request methods belong only between attachView and
        // detachView.
        mMvpView = null;
    }

    /**
     * Sends the edited house. onNext only hides the spinner. Only on completion does the view get
     * the success toast, close its dialog and reload the ownership lists. Any error hides the
     * spinner and shows the generic unknown-error text.
     */
    public void updateHouse(House house){
        mMvpView.showProgress(true);
        mDataManager.updateHouse(house)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.Observer<House>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the base presenter's disposable collection together with the
                        // other running requests.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(House house) {
                        mMvpView.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        // Resolving the string through a cast requires the attached view to be a
                        // Context such as an Activity; any other view type throws
                        // ClassCastException here.
                        mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.error_unknown));
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.house_updated));
                        mMvpView.dismissDialog();
                        mMvpView.refreshOwnerships();
                    }
                });
    }

    /**
     * Same flow as updateHouse but for a car, except that completion refreshes the lists before
     * the car-updated toast and closes no dialog.
     */
    public void updateCar(Car car){
        mMvpView.showProgress(true);
        mDataManager.updateCar(car)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.Observer<Car>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Car car) {
                        mMvpView.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.error_unknown));
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.refreshOwnerships();
                        mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.car_updated));
                    }
                });
    }

    /**
     * Deletes by ownership id. The emitted Status is not read, and completion refreshes the lists
     * and shows the deleted toast.
     */
    public void deleteOwnership(Integer idOwnership){
        mMvpView.showProgress(true);
        mDataManager.deleteOwnership(idOwnership)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.Observer<Status>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Status status) {
                        mMvpView.showProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.error_unknown));
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.refreshOwnerships();
                        mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.ownership_deleted));
                    }
                });
    }


    public void getOwnerships(){
        mMvpView.showProgress(true);
        // zipWith waits for both the houses and the cars requests to succeed and pairs their
        // lists, houses first. If either fails, no pair is built and onError runs once.
        mDataManager.getHouses()
                .zipWith(mDataManager.getCars(), Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Pair<List<House>,  List<Car>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(Pair<List<House>, List<Car>> data) {
                        mMvpView.showProgress(false);
                        mMvpView.printOwnerships(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        // A failed fetch reports the network error text rather than the
                        // unknown-error text used by the update and delete calls.
                        mMvpView.showToastMessage(((Context)mMvpView).getString(R.string.error_network));
                        e.printStackTrace();
                    }
                });
    }



}
