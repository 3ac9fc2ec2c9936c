package com.pelmelin.entumano.ui.landing;

import android.content.Context;

import com.facebook.AccessToken;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.model.Token;
import com.pelmelin.entumano.ui.base.BasePresenter;
import com.pelmelin.entumano.util.MixpanelUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sends a Facebook or Google token to DataManager with the provider name. On a success response
 * it moves the view to the map.
 */
public class LandingPresenter extends BasePresenter<LandingMvpView> {

    private final DataManager mDataManager;
    /**
     * Set in attachView and cleared in detachView. The callbacks use it without checks; detachView
     * disposes the requests first, so no callback runs after it.
     */
    private LandingMvpView mMvpView;

    @Inject
    public LandingPresenter(DataManager dataManager) {
        super(dataManager);
        this.mDataManager = dataManager;
    }

    @Override
    public void attachView(LandingMvpView mvpView) {
        super.attachView(mvpView);
        this.mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        this.mMvpView = null;
    }

    public boolean checkFirstSession() {
        return this.mDataManager.hasFirstSession();
    }

    /**
     * Shows progress first. onNext opens the map, onComplete hides progress and logs sign-up or
     * login, and onError hides progress and shows the error text with no analytics. An error status
     * from the server goes to onError as an HttpException. The Disposable is kept and disposed in
     * detachView.
     */
    public void oAuthFacebookAuthenticateUser(AccessToken accessToken, boolean isFacbookSignUp) {

        mMvpView.showProgress(true);
        Token token = new Token();
        token.setAccessToken(accessToken.getToken());

        // The network work runs on the io scheduler. Callbacks arrive on the main thread because
        // they touch the UI.
        mDataManager.oAuthAuthenticateUser(token, "facebook")
                .doOnNext(response -> { if (!response.isSuccessful()) throw new HttpException(response); })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Response authResponse) {
                        mMvpView.loadMapActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.showProgress(false);
                        if(isFacbookSignUp){
                            // This cast requires the attached view to be a Context, as
                            // LandingActivity is.
                            MixpanelUtil.signUpFacebookTrack((Context) mMvpView);
                        }else {
                            MixpanelUtil.loginFacebookSuccessfulTrack((Context) mMvpView);
                        }
                    }
                });
    }

    /**
     * Same flow as Facebook, but it takes the raw Google token string.
     */
    public void oAuthGoogleAuthenticateUser(String accessToken, boolean isGoogleSignUp) {

        mMvpView.showProgress(true);
        Token token = new Token();
        token.setAccessToken(accessToken);

        mDataManager.oAuthAuthenticateUser(token, "google")
                .doOnNext(response -> { if (!response.isSuccessful()) throw new HttpException(response); })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Response authResponse) {
                        mMvpView.loadMapActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpView.showProgress(false);
                        mMvpView.showToastMessage(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        mMvpView.showProgress(false);
                        if(isGoogleSignUp){
                            MixpanelUtil.signUpGoogleTrack((Context) mMvpView);
                        }else {
                            MixpanelUtil.loginGoogleSuccessfulTrack((Context) mMvpView);
                        }
                    }
                });

    }
}
