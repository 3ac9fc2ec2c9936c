/*
 * Shows the email and password sign-in form, along with Facebook, Google and domain-restricted
 * Google buttons. Email sign-in is validated through the field annotations and then handled by
 * SignInPresenter, which reports back through callGoToMapActivity and callShowProgress. The social
 * buttons log an attempt and delegate to the host activity through the listener interfaces.
 * onAttach takes those listeners from the host, and since it runs before onCreate they are set
 * before any view exists.
 */
package com.pelmelin.entumano.ui.landing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.PaperButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.pelmelin.entumano.util.MixpanelUtil;
import com.google.android.material.textfield.TextInputEditText;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import javax.inject.Inject;

public class SignInFragment extends BaseFragment implements SignInMvpView {

    private static final String TAG = "SignInFragment";

    /**
     * Package-private for injection; filled in onCreate from the host's activity component.
     */
    @Inject
    SignInPresenter mSignInPresenter;

    private PaperButton mSignInButton;
    private PaperButton mSignUpButton;
    private ImageView mFacebookButton;
    private ImageView mGoogleButton;
    private ImageView mGoogleUnalButton;

    @NotEmpty(messageId = R.string.validate_email)
    @RegExp(value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", messageId = R.string.validate_email)
    private TextInputEditText mEmail;

    /**
     * Needs at least six characters; for example, a five-letter password is rejected with the
     * password message.
     */
    @MinLength(value = 6, messageId = R.string.validate_password)
    @NotEmpty
    private TextInputEditText mPassword;

    /**
     * Taken from the host activity in onAttach.
     */
    OnLoggedUserListener mLoggedUserToActitivy;
    OnShowProgress mShowProgressToActivity;
    OnFacebookSignIn mOnFacebookSignIn;
    OnGoogleSignIn mOnGoogleSignIn;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The next line's cast requires a BaseActivity host, and injection has to come before
        // attachView below.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);

        // Kept for the validator popups and the domain popup menu.
        mContext = getActivity();
        this.mSignInPresenter.attachView(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast fails if the host lacks that interface; the exception is rethrown with a hint
        // added to its message.
        try {
            mLoggedUserToActitivy = (OnLoggedUserListener) getActivity();
            mShowProgressToActivity = (OnShowProgress) getActivity();
            mOnFacebookSignIn = (OnFacebookSignIn) getActivity();
            mOnGoogleSignIn = (OnGoogleSignIn) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(e.toString() + " must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sign_in, container, false);

        mSignInButton = v.findViewById(R.id.signin_button);
        mSignUpButton = v.findViewById(R.id.signup_button);
        mEmail = v.findViewById(R.id.email_text);
        mPassword = v.findViewById(R.id.password_text);
        mFacebookButton = v.findViewById(R.id.facebook_button);
        mGoogleButton = v.findViewById(R.id.google_button);
        mGoogleUnalButton = v.findViewById(R.id.unal_button);

        mFacebookButton.setOnClickListener(onClickFacebookButton);
        mGoogleButton.setOnClickListener(onClickGoogleButton);
        mGoogleUnalButton.setOnClickListener(onClickGoogleUnalButton);

        mSignInButton.setOnClickListener(onSignInClick);
        // Records a login-screen view each time the view is created.
        MixpanelUtil.loginShowTrack(getContext());
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSignInPresenter.detachView();
    }

    /**
     * Validates the sign-in form fields.
     */
    public boolean signInFormIsValid() {
        // Checks every annotated field of this fragment and returns true only if all of them pass;
        // failures are shown as popups through the callback.
        return FormValidator.validate(this, new SimpleErrorPopupCallback(mContext));
    }

    /**
     * Collect the email and password.
     * Interact with SignInPresenter
     */
    private View.OnClickListener onSignInClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing reaches the presenter while the form is invalid, and the raw text is passed
            // on untrimmed.
            if (signInFormIsValid()) {
                String email = mEmail.getText().toString();
                String password = mPassword.getText().toString();
                mSignInPresenter.signIn(email, password);
            }
        }
    };

    private View.OnClickListener onClickFacebookButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs the attempt; the host activity then runs the Facebook login as a sign-in.
            MixpanelUtil.loginFacebookTentativeTrack(getContext());
            mOnFacebookSignIn.facebookSignIn();
        }
    };

    private View.OnClickListener onClickGoogleButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs the attempt; the host then starts the Google flow as a sign-in.
            MixpanelUtil.loginGoogleTentativeTrack(getContext());
            mOnGoogleSignIn.googleSignIn();
        }
    };

    private View.OnClickListener onClickGoogleUnalButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logged as a Google attempt as well; the domain flow starts only when the sign-in
            // item of the popup menu is picked.
            MixpanelUtil.loginGoogleTentativeTrack(getContext());
            PopupMenu popup = new PopupMenu(mContext, mGoogleUnalButton);
            popup.getMenuInflater().inflate(R.menu.unal_sign_in, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.sign_in_unal:
                            mOnGoogleSignIn.googleUnalSignIn();
                            return true;
                        // Any other item is reported as not handled.
                        default:
                            return false;
                    }
                }
            });

            popup.show();
        }
    };

    @Override
    public void callGoToMapActivity() {
        // The host opens the map and finishes itself.
        mLoggedUserToActitivy.goToMapActivity();
    }

    @Override
    public void callShowProgress(boolean isLoading) {
        // Forwarded to the activity's shared progress bar.
        mShowProgressToActivity.showProgress(isLoading);
    }

    @Override
    public Context getActivityContext() {
        // Null while the fragment is not attached to a host.
        return getContext();
    }

    /**
     * The host activity must implement all four interfaces, and onAttach enforces this.
     */
    public interface OnLoggedUserListener {
        void goToMapActivity();
    }

    public interface OnShowProgress {
        void showProgress(boolean isLoading);
    }

    public interface OnFacebookSignIn {
        void facebookSignIn();
    }

    public interface OnGoogleSignIn {
        void googleSignIn();
        void googleUnalSignIn();
    }
}
