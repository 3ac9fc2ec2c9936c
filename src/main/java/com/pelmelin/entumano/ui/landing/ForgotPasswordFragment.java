/*
 * Password-reset form hosted by a BaseActivity. The user enters an email, FormValidator checks it
 * against the annotated rules, and a valid address is sent to the presenter's forgotPassword. The
 * presenter answers through callShowProgress and callGoToshowSignIn, which this fragment forwards
 * to the host activity's OnShowProgress and OnForgotPasswordListener. The host must implement both
 * interfaces and expose an activity component. The presenter is attached in onCreate and detached
 * in onDestroy.
 */
package com.pelmelin.entumano.ui.landing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmelin.entumano.R;
import com.pelmelin.entumano.style.TypeWriteButton;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.base.BaseFragment;
import com.google.android.material.textfield.TextInputEditText;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import javax.inject.Inject;

public class ForgotPasswordFragment extends BaseFragment implements ForgotPasswordMvpView {

    private final static String TAG = "ForgotPasswordFragment";

    @Inject
    ForgotPasswordPresenter mForgotPasswordPresenter;

    /**
     * FormValidator reads these annotations. The field must be non-empty and must match a local
     * part of 1 to 256 allowed characters, an @, and a domain with at least one dotted label after
     * the first. Both failures show the same message.
     */
    @NotEmpty(messageId = R.string.validate_email)
    @RegExp(messageId = R.string.validate_email, value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")
    private TextInputEditText mEmail;

    private TypeWriteButton mForgotButton;

    //Communicate with the host activity
    OnForgotPasswordListener mForgotPasswordToSignInFragment;
    OnShowProgress mShowProgressToActivity;

    private Context mContext;

    public interface OnForgotPasswordListener{
        void goToshowSignIn();
    }

    public interface OnShowProgress{
        void showProgressForgot(boolean progress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
        mForgotPasswordPresenter.attachView(this);

        // Application context used to build the validation error popups.
        mContext = getActivity().getApplicationContext();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so both listeners exist before the presenter can report
        // anything. A host that lacks either interface fails here with the rethrown message.
        try {
            mForgotPasswordToSignInFragment = (OnForgotPasswordListener) getActivity();
            mShowProgressToActivity = (OnShowProgress) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(e.toString() + " must implement Listener");
        }
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

            mForgotButton = view.findViewById(R.id.forgot_button);
            mEmail = view.findViewById(R.id.email_text);

            mForgotButton.setOnClickListener(OnClickForgot);

            // Live validation re-checks the annotated fields as they change; it is stopped in
            // onDestroyView.
            FormValidator.startLiveValidation(this, view, new SimpleErrorPopupCallback(mContext));

            return view;
    }

    private View.OnClickListener OnClickForgot = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Invalid input only shows error popups and sends nothing to the server.
            if(formForgotIsValid()){

                String email = mEmail.getText().toString();

                //Make call to server
                mForgotPasswordPresenter.forgotPassword(email);

            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FormValidator.stopLiveValidation(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mForgotPasswordPresenter.detachView();
    }

    public boolean formForgotIsValid(){
        // Checks the annotated fields of this fragment in one pass and shows popups for any
        // failures.
        return FormValidator.validate(this, new SimpleErrorPopupCallback(mContext));
    }

    @Override
    public void callShowProgress(boolean active) {
        mShowProgressToActivity.showProgressForgot(active);
    }

    @Override
    public void callGoToshowSignIn() {
        mForgotPasswordToSignInFragment.goToshowSignIn();
    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }
}
