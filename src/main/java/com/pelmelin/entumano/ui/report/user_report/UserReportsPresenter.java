/*
 * Runs the two report requests on the io scheduler and delivers the results to the attached view
 * on the main thread. Each request shows the progress bar first and hides it on both success and
 * error. Each subscription is added to the base class's mDisposables. attachView must be called
 * before either request, because both dereference mMvpView.
 */
package com.pelmelin.entumano.ui.report.user_report;

import android.content.Context;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Root;
import com.pelmelin.entumano.ui.base.BasePresenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class UserReportsPresenter extends BasePresenter<UserReportsMvpView> {

    private static final String TAG = "UserReportsPresenter";

    private final DataManager mDataManager;
    /**
     * A typed copy of the view, kept beside the base class's reference and set to null by
     * detachView.
     */
    private UserReportsMvpView mMvpView;

    @Inject
    public UserReportsPresenter(DataManager mDataManager) {
        super(mDataManager);
        this.mDataManager = mDataManager;
    }

    @Override
    public void attachView(UserReportsMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    public void getUserReports() {

        mMvpView.showProgress(true);

        // subscribeOn moves the request off the main thread, and observeOn brings the callbacks
        // back to it so they can touch views.
        mDataManager.getUserReports()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Root>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected in the base presenter's mDisposables as soon as the
                        // subscription starts.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(Root root) {
                        mMvpView.showProgress(false);
                        // root.getData is handed over whole; the view does the private and public
                        // split.
                        mMvpView.organiceReports(root.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mMvpView.showProgress(false);
                        // The cast assumes the view is a Context, as the activity is.
                        mMvpView.showToastMessage(((Context) mMvpView)
                                .getString(R.string.error_unknown));
                    }
                });
    }


    /**
     * Fetches one report by its incident id; the activity supplies the id from the tapped card.
     */
    public void getUserReportData(Integer reportId) {

        mMvpView.showProgress(true);

        mDataManager.getUserReportData(reportId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Root>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(Root root) {
                        mMvpView.showProgress(false);
                        // Only root.getPublication is passed on, and the view turns it into
                        // navigation.
                        mMvpView.printUserReportData(root.getPublication());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        e.printStackTrace();
                        mMvpView.showToastMessage(((Context) mMvpView)
                                .getString(R.string.error_unknown));
                    }
                });
    }
}
