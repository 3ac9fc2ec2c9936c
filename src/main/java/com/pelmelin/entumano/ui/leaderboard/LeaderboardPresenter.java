/*
 * Loads leaderboards through DataManager and reports them to the attached LeaderboardMvpView. Each
 * request shows progress, runs the DataManager call on the io scheduler, delivers results on the
 * Android main thread, and hides progress on completion or error. Subscriptions go into the base
 * presenter's mDisposables, and the view must be attached before either request starts.
 */
package com.pelmelin.entumano.ui.leaderboard;

import android.content.Context;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Leaderboard;
import com.pelmelin.entumano.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import javax.inject.Inject;

/**
 *
 * Presenter for the leaderboard
 *
 */

public class LeaderboardPresenter extends BasePresenter<LeaderboardMvpView> {

    private static final String TAG = "LeaderboardPresenter";

    /**
     * Kept alongside the one given to the base constructor so the request methods can call it
     * directly.
     */
    private final DataManager mDataManager;
    /**
     * Set by attachView and cleared by detachView. Every request and callback here dereferences
     * it, so detachView disposes the running requests before it clears the view.
     */
    private LeaderboardMvpView mMvpView;

    @Inject
    public LeaderboardPresenter(DataManager dataManager) {
        super(dataManager);
        mDataManager = dataManager;
    }

    @Override
    public void attachView(LeaderboardMvpView mvpView) {
        super.attachView(mvpView);
        this.mMvpView = mvpView;
    }


    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    public void getLeaderboard() {

        // Throws NullPointerException if called before attachView or after detachView, since
        // mMvpView is null then.
        mMvpView.showProgress(true);

        // Get current year
        Integer year = Calendar.getInstance().get(Calendar.YEAR);

        mDataManager.getLeaderboard (year)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Leaderboard>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each request adds its own disposable, so several can be pending at once,
                        // for example when the date spinner changes twice quickly.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Leaderboard leaderboard) {

                        // Progress stays visible here and is hidden in onComplete, after the list
                        // is shown.
                        mMvpView.printLeaderboard(leaderboard);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        // The cast needs the view to be a Context; LeaderboardActivity is one.
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.error_network));
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.showProgress(false);
                    }

                });
    }

    public void getHistoryLeaderboard() {

        mMvpView.showProgress(true);

        mDataManager.getHistoryLeaderboard ()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Leaderboard>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Leaderboard leaderboard) {

                        // printLeaderboard resets the screen to the first country of the history
                        // data.
                        mMvpView.printLeaderboard(leaderboard);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(((Context) mMvpView).getString(R.string.error_network));
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.showProgress(false);
                    }

                });
    }

}
