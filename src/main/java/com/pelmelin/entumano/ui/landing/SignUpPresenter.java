/*
 * Registers a new user by building a Citizen from the sign-up form values and sending it through
 * DataManager.createUser, then reports the result to a SignUpMvpView. The view is kept in a field
 * between attachView and detachView. Every stream callback checks that field for null, so late
 * responses after detach are ignored. onNext goes to the map, onComplete hides progress and
 * records the registration, and onError hides progress and shows the error text.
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

public class SignUpPresenter extends BasePresenter<SignUpMvpView>{

    private final DataManager mDataManager;
    /**
     * Null before attachView and after detachView. The stream callbacks test this field rather
     * than assuming a view is present.
     */
    private SignUpMvpView mMvpView;

    @Inject public SignUpPresenter(DataManager dataManager){
        super(dataManager);
        this.mDataManager = dataManager;
    }

    @Override
    public void attachView(SignUpMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Progress is switched off before the reference is cleared, because pending callbacks will
        // no longer reach the view.
        mMvpView.callShowProgress(false);
        mMvpView = null;
    }

    public void signUp(String mEmail, String mName, String mPassword){
        HelperUnalUser.markIfUnalUser(mEmail);
        Citizen mCitizen = new Citizen();
        mCitizen.setEmail(mEmail);
        mCitizen.setPassword(mPassword);
        mCitizen.setName(mName);
        // Fields the form does not collect are set to empty strings, and the type id to 0, rather
        // than left unset.
        mCitizen.setTwitter("");
        mCitizen.setCity("");
        mCitizen.setAddress("");
        mCitizen.setUser_id("");
        mCitizen.setCellphone("");
        mCitizen.setTelephone("");
        mCitizen.setType_id(0);

        // Unlike the callbacks, this call has no null check, so attachView must run before signUp.
        mMvpView.callShowProgress(true);

        // The request runs on the io scheduler and callbacks are delivered on the main thread,
        // where the view may be touched. An error status goes to onError as an HttpException.
        mDataManager.createUser(mCitizen)
                .doOnNext(response -> { if (!response.isSuccessful()) throw new HttpException(response); })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response value) {

                        // onNext only navigates; progress stays on until onComplete or onError
                        // turns it off.
                        if (null != mMvpView){
                            mMvpView.callGoToMapActivity();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (null != mMvpView){
                            mMvpView.callShowProgress(false);
                            mMvpView.showToastMessage(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                        // Registration is tracked only after a request completes without error and
                        // a view is still attached.
                        if (null != mMvpView){
                            mMvpView.callShowProgress(false);
                            MixpanelUtil.registerSuccessfulTrack(mMvpView.getActivityContext());
                        }

                    }
                });
    }
}
