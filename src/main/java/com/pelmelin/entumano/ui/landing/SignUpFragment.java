/*
 * Shows the email sign-up form, validates it, and passes the entered values to SignUpPresenter.
 * The social sign-up buttons, progress requests and navigation requests go to the host activity
 * through four callback interfaces. onAttach casts the activity to each interface, onCreate
 * injects and attaches the presenter, onCreateView wires the widgets, and onDestroy detaches the
 * presenter. The presenter reports back through the SignUpMvpView methods, and each of them
 * forwards to the activity.
 */
package com.pelmelin.entumano.ui.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.TypeWriteButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.pelmelin.entumano.ui.terms.TermsActivity;
import com.google.android.material.textfield.TextInputEditText;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import javax.inject.Inject;

public class SignUpFragment extends BaseFragment implements SignUpMvpView{
    private static final String TAG = "SignUpFragment";

    @Inject SignUpPresenter mSignUpPresenter ;

    /**
     * FormValidator reads these field annotations in signUpFormIsValid. Each rule that fails shows
     * the message with its string id.
     */
    @NotEmpty(messageId = R.string.validate_name)
    private TextInputEditText mName;
    @RegExp(value="[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", messageId = R.string.validate_email)@NotEmpty(messageId = R.string.validate_email)
    private TextInputEditText mEmail;
    /**
     * Both rules share one message. For example, abc12 fails the six-character minimum and abc123
     * passes.
     */
    @NotEmpty(messageId = R.string.validate_password)@MinLength(value = 6, messageId = R.string.validate_password)
    private TextInputEditText mPassword;
    private ImageView mFacebookButton;
    private ImageView mGoogleButton;
    private ImageView mGoogleUnalButton;
    private TypeWriteButton mSignUpButton;
    /**
     * Set in onCreate from the host activity and used for the validation popups and the Unal popup
     * menu.
     */
    private Context mContext;

    /**
     * Each of these four listeners is the host activity itself, assigned in onAttach.
     */
    OnShowProgress mShowProgressToActivity;
    public interface OnShowProgress{
        public void showProgressSignedUp(boolean flag);
    }
    OnSignedUpListener mSignedUpToActitivy;
    public interface OnSignedUpListener{
        public void goToMapActivityOnSignedUp();
    }

    OnFacebookSignUp mOnFacebookSignUp;
    public interface OnFacebookSignUp{
        public void facebookSignUp();
    }

    OnGoogleSignUp mOnGoogleSignUp;
    public interface OnGoogleSignUp{
        public void googleSignUp();
        public void googleUnalSignUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);

        ((BaseActivity) getActivity()).getActivityComponent().inject(this);

        // The injection on the line above must come first, because mSignUpPresenter is null until
        // then.
        mSignUpPresenter.attachView(this);

        mContext = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement all four interfaces. If it doesn't, the first cast that
        // fails is rethrown as a ClassCastException with a hint appended.
        try {
            mSignedUpToActitivy = (OnSignedUpListener) getActivity();
            mShowProgressToActivity = (OnShowProgress) getActivity();
            mOnFacebookSignUp = (OnFacebookSignUp) getActivity();
            mOnGoogleSignUp = (OnGoogleSignUp) getActivity();
        } catch (final ClassCastException e) {
            throw new ClassCastException(e.toString() + " must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        mSignUpButton = view.findViewById(R.id.signup_button);
        mEmail = view.findViewById(R.id.email_text);
        mName = view.findViewById(R.id.name_text);
        mPassword = view.findViewById(R.id.password_text);

        mFacebookButton = view.findViewById(R.id.facebook_button);
        mFacebookButton.setOnClickListener(onClickFacebookButton);

        mGoogleButton = view.findViewById(R.id.google_button);
        mGoogleButton.setOnClickListener(onClickGoogleButton);

        mGoogleUnalButton = view.findViewById(R.id.unal_button);
        mGoogleUnalButton.setOnClickListener(onClickGoogleUnalButton);

        TextView  mTerms = view.findViewById(R.id.terminos);
        mTerms.setOnClickListener(OnClickTerms);

        mSignUpButton.setOnClickListener(OnClickSignUP);

        return view;
    }

    private View.OnClickListener OnClickTerms = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(getActivity(), TermsActivity.class);
            startActivity(mIntent);
        }
    };

    private View.OnClickListener  OnClickSignUP= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent unless every annotated field passes. The values are read only after
            // validation succeeds.
            if(signUpFormIsValid()) {

                String  mEmailTXT = mEmail.getText().toString();
                String  mPasswordTXT = mPassword.getText().toString();
                String  mNameTXT = mName.getText().toString();

                // The arguments go in the order email, name, password, matching the parameters of
                // the presenter's signUp.
                mSignUpPresenter.signUp(mEmailTXT, mNameTXT, mPasswordTXT);
            }

        }
    };

    private View.OnClickListener onClickFacebookButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnFacebookSignUp.facebookSignUp();
        }
    };

    private View.OnClickListener onClickGoogleButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnGoogleSignUp.googleSignUp();
        }
    };

    private View.OnClickListener onClickGoogleUnalButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A new popup is built on each click and anchored to the Unal button.
            PopupMenu mPopupMenu = new PopupMenu(mContext, mGoogleUnalButton);

            mPopupMenu.getMenuInflater().inflate(R.menu.unal_sign_in, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    // Only the sign_in_unal item is handled. Any other item returns false, so that
                    // click is left unconsumed.
                    switch (menuItem.getItemId()){
                        case R.id.sign_in_unal:
                            mOnGoogleSignUp.googleUnalSignUp();
                            return true;
                    }
                    return false;
                }
            });

            mPopupMenu.show();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching also turns progress off through the presenter, and any later network callbacks
        // then skip this fragment.
        mSignUpPresenter.detachView();
    }

    public boolean signUpFormIsValid() {
        // Validates the annotated fields of this fragment and returns true only if all of them
        // pass. Failures are shown by the popup callback built on mContext.
        return FormValidator.validate(this, new SimpleErrorPopupCallback(mContext));
    }

    @Override
    public void callGoToMapActivity() {
        // Called by the presenter after a successful sign-up and forwarded to the host activity.
        mSignedUpToActitivy.goToMapActivityOnSignedUp();
    }

    @Override
    public void callShowProgress(boolean show) {
        mShowProgressToActivity.showProgressSignedUp(show);
    }

    @Override
    public Context getActivityContext() {
        // getContext returns null once the fragment is detached from its activity.
        return getContext();
    }
}
