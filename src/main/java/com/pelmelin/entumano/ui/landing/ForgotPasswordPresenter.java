/*
 * Sends a password-reset request through APIService and reports the outcome to the attached view.
 * forgotPassword shows progress, and then the asynchronous Retrofit callback hides it. The
 * callback either shows the check-email toast and returns to sign-in, or shows the failure
 * message. Both callbacks skip the view if it was detached in the meantime.
 */
package com.pelmelin.entumano.ui.landing;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.remote.APIService;
import com.pelmelin.entumano.ui.base.BasePresenter;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordMvpView> {

    private ForgotPasswordMvpView mMvpView;
    private final DataManager mDataManager;

    @Inject
    public ForgotPasswordPresenter(DataManager mDataManager) {
        super(mDataManager);
        this.mDataManager = mDataManager;
    }

    @Override
    public void attachView(ForgotPasswordMvpView mvpView) {
        super.attachView(mvpView);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Hides the host's progress before the reference is dropped, since callbacks that are
        // still pending will no longer reach the view.
        mMvpView.callShowProgress(false);
        mMvpView = null;
    }

    public void forgotPassword(String userName) {
        getMvpView().callShowProgress(true);
        APIService.getService().resetPassword(userName).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit calls onResponse for any HTTP status, so an error status also takes
                // this path.
                if (mMvpView != null) {
                    mMvpView.callShowProgress(false);
                    mMvpView.showToastMessage(getMvpView().getActivityContext().getString(R.string.check_email_forgot_password));
                    mMvpView.callGoToshowSignIn();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mMvpView != null) {
                    mMvpView.callShowProgress(false);
                    mMvpView.showToastMessage(t.getLocalizedMessage());
                }
            }
        });
    }
}
