/*
 * Runs the email-verification request and reports the result to the attached view. verifyEmail
 * shows progress, subscribes to the DataManager call on the io scheduler and delivers results on
 * the main thread. A success status shows the verified message, and an error shows the failure
 * message. Progress is hidden on completion or on error. attachView must come before verifyEmail,
 * because verifyEmail uses mMvpView immediately.
 */
package com.pelmelin.entumano.ui.check_email;

import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.CheckEmail;
import com.pelmelin.entumano.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.Response;

public class CheckEmailPresenter extends BasePresenter<CheckEmailMvpView>{

    private final static String TAG = "CheckEmailPresenter";

    private final DataManager mDataManager;

    /**
     * Set by attachView and cleared by detachView; the observer callbacks below call it directly.
     */
    private CheckEmailMvpView mMvpView;

    @Inject
    public CheckEmailPresenter(DataManager mDataManager) {
        super(mDataManager);
        this.mDataManager = mDataManager;
    }

    @Override
    public void attachView(CheckEmailMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mMvpView = null;
    }

    public void verifyEmail(CheckEmail checkEmail){
        mMvpView.showProgress(true);
        mDataManager.verifyEmail(checkEmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes into the inherited mDisposables so it can be
                        // disposed together with the presenter's other subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Response response) {
                        // Only a success status counts as verified. Progress is hidden later, in
                        // onComplete.
                        mMvpView.showMessage(response.isSuccessful());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete never both arrive, so progress has to be hidden
                        // here as well.
                        mMvpView.showMessage(false);
                        mMvpView.showProgress(false);
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.showProgress(false);
                    }
                });
    }
}
