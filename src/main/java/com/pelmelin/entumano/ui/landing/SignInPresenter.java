/*
 * Sends an email and password sign-in through DataManager and reports the outcome to a
 * SignInMvpView. The view is kept in its own field between attachView and detachView. Each stream
 * callback checks that field for null, so a response that arrives after detach is dropped. On
 * success, onNext goes to the map, then onComplete hides progress and records the login. On
 * failure, onError shows a toast and hides progress.
 */
package com.pelmelin.entumano.ui.landing;

import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Citizen;
import com.pelmelin.entumano.ui.base.BasePresenter;
import com.pelmelin.entumano.util.MixpanelUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.Response;

public class SignInPresenter extends BasePresenter<SignInMvpView> {

    private final DataManager mDataManager;
    /**
     * Mirrors the view given to attachView so the callbacks can test it. It is null before
     * attachView and after detachView.
     */
    private SignInMvpView mMvpView;

    @Inject public SignInPresenter(DataManager dataManager){
        super(dataManager);
        this.mDataManager = dataManager;
    }

    @Override
    public void attachView(SignInMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Turns progress off while the view is still reachable, because callbacks from an
        // unfinished request skip the view once this field is null. A view must be attached here,
        // since the field is dereferenced.
        mMvpView.callShowProgress(false);
        mMvpView = null;
    }

    public void signIn(String mEmail, String mPassword){
        HelperUnalUser.markIfUnalUser(mEmail);
        Citizen  mCitizen = new Citizen();
        mCitizen.setEmail(mEmail);
        mCitizen.setPassword(mPassword);

        // Progress stays on until onError or onComplete turns it off; onNext alone leaves it on.
        getMvpView().callShowProgress(true);

        // The request runs on the io scheduler and callbacks are delivered on the main thread,
        // where the view may be touched. An error status goes to onError as an HttpException.
        mDataManager.signIn(mCitizen)
                .doOnNext(response -> { if (!response.isSuccessful()) throw new HttpException(response); })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response value) {

                        // Covers a response that arrives after detachView; without this check the
                        // call would throw.
                        if (null != mMvpView){

                            mMvpView.callGoToMapActivity();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (null != mMvpView){

                            mMvpView.showToastMessage(e.getLocalizedMessage());
                            mMvpView.callShowProgress(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                        if (null != mMvpView){

                            mMvpView.callShowProgress(false);
                            // Tracking runs only when the request completes without error and a
                            // view can still supply a Context.
                            MixpanelUtil.loginSuccessfulTrack(mMvpView.getActivityContext());

                        }
                    }
                });

    }
}
