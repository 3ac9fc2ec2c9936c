/*
 * Hosts the landing screen's sign-in, sign-up and forgot-password forms in one container and
 * carries out the social logins those forms ask for. Fragments call back through their listener
 * interfaces. Facebook login goes through LoginManager and the CallbackManager. Google login goes
 * through a rebuilt GoogleApiClient, the sign-in intent and a background OAuth token request. Both
 * paths end at LandingPresenter, which authenticates the token and calls loadMapActivity. The
 * sign-up flags, set just before each login, decide whether a sign-up or a login is logged, and
 * onActivityResult routes every result by request code.
 */
package com.pelmelin.entumano.ui.landing;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.data.local.PreferencesStore;
import com.pelmelin.entumano.ui.base.BaseActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.util.Helper;
import com.pelmelin.entumano.util.MixpanelUtil;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * SignInFragment casts its host to its four listener interfaces in onAttach and throws if one is
 * missing; the listeners of the other two forms are implemented here as well.
 */
public class LandingActivity extends BaseActivity implements LandingMvpView,
        SignInFragment.OnLoggedUserListener,
        SignInFragment.OnShowProgress,
        SignInFragment.OnFacebookSignIn,
        SignInFragment.OnGoogleSignIn,
        ForgotPasswordFragment.OnShowProgress,
        ForgotPasswordFragment.OnForgotPasswordListener,
        SignUpFragment.OnShowProgress,
        SignUpFragment.OnSignedUpListener,
        SignUpFragment.OnFacebookSignUp,
        SignUpFragment.OnGoogleSignUp,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request codes for the two Google sign-in screens: 6000 leads to handleSignInResult, 6001 to
     * the domain-checked handleSignInResultUnal.
     */
    private static final int GOOGLE_SIGN_IN_INTENT_CALLED = 6000;
    private static final int GOOGLE_SIGN_IN_UNAL_INTENT_CALLED = 6001;
    /**
     * Request codes for the OAuth consent screen, one per account kind, so that a granted consent
     * restarts the matching sign-in. All four codes must differ from the Facebook SDK's codes,
     * since onActivityResult forwards every other code to callbackManager.
     */
    private static final int REQUEST_PERMISSION_INTENT_CALLED = 8000;
    private static final int REQUEST_UNAL_PERMISSION_INTENT_CALLED = 8001;

    /**
     * These are read when the login result arrives, not when it starts. The sign-in and sign-up
     * entry points set them just before each Facebook or Google flow, and the presenter uses them
     * to choose the analytics event.
     */
    private boolean mIsFacebookSignUp = false;
    private boolean mIsGoogleSignUp = false;
    /**
     * Read permissions requested on every Facebook login, for sign-in and sign-up alike.
     */
    private List<String> mPermissions = Arrays.asList("email", "user_birthday", "user_hometown", "user_location");
    /**
     * Null until the first Google flow; startActivityGoogle replaces it on each attempt.
     */
    private GoogleApiClient googleApiClient;
    private CallbackManager callbackManager;
    private LoginManager mLoginMgr;
    private RelativeLayout relativeLayout;

    /**
     * Package-private so LandingActivity_MembersInjector can assign it; inject in onCreate sets it
     * before attachView uses it.
     */
    @Inject
    LandingPresenter mLandingPresenter;
    private ProgressBar mProgressBar;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any use of mLandingPresenter below.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_landing);
        ButterKnife.bind(this);

        this.mLandingPresenter.attachView(this);
        // A stored first session opens the sign-in form; otherwise the sign-up form is shown.
        if (this.mLandingPresenter.checkFirstSession()) {
            loadSignInFragment();
        } else {
            loadSignUpFragment();
        }

        mProgressBar = findViewById(R.id.progress_bar);
        relativeLayout = findViewById(R.id.landing_container);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow behaves like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FacebookSdk.sdkInitialize(getApplicationContext());
        // Access to Facebook
        this.callbackManager = CallbackManager.Factory.create();
        this.mLoginMgr = LoginManager.getInstance();
        // Clears any Facebook session left from before, so the next login prompts again instead of
        // reusing it.
        this.mLoginMgr.logOut();
        // facebookCallback is a field initialized when the activity is constructed, so it is
        // already set here.
        this.mLoginMgr.registerCallback(callbackManager, facebookCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Per the presenter, this disposes its pending requests, so their callbacks don't reach
        // this destroyed screen.
        mLandingPresenter.detachView();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        String errorUnknown = getResources().getString(R.string.error_unknown);
        showToastMessage(errorUnknown);
    }

    private void loadSignInFragment() {
        SignInFragment signInFragment = new SignInFragment();
        setFragmentManager(signInFragment);
    }

    private void loadForgotPasswordFragment() {
        ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
        setFragmentManager(forgotPasswordFragment);
    }

    private void loadSignUpFragment() {
        SignUpFragment signUpFragment = new SignUpFragment();
        setFragmentManager(signUpFragment);
    }

    /**
     * Swaps the form inside the R.id.form container without a back-stack entry, so back leaves the
     * activity instead of returning to the previous form.
     */
    private void setFragmentManager(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.form, fragment).commit();
    }

    /**
     * The View parameter is unused; this is the signature an android:onClick layout attribute
     * needs.
     */
    public void showForgotPassword(View view) {
        loadForgotPasswordFragment();
    }

    public void showSignIn(View view) {
        loadSignInFragment();
    }

    public void showSignUp(View view) {
        // Logs a sign-up attempt before switching forms.
        MixpanelUtil.registerTentativeTrack(this);
        loadSignUpFragment();
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("Login success", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // The email becomes an account of type com.google, which GoogleAuthUtil needs in order
            // to fetch an OAuth token; false marks it as a regular account.
            Account account = new Account(acct.getEmail(), "com.google");
            getAccessToken(account, false);
        } else {
            String errorUnknown = getResources().getString(R.string.error_unknown);
            showToastMessage(errorUnknown);
        }
    }

    private void handleSignInResultUnal(GoogleSignInResult result) {
        Log.d("Login success", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            // An account whose email lacks the required domain text is refused with a message and
            // no token is requested.
            if (!acct.getEmail().contains("unal.edu.co")) {
                String invalidMessage = getResources().getString(R.string.signin_unal_invalidad);
                showToastMessage(invalidMessage);
            } else {
                Account account = new Account(acct.getEmail(), "com.google");
                getAccessToken(account, true);
                // Stored right away, before the background token request finishes.
                PreferencesStore.getInstance().setIsUnalUser();
            }
        } else {
            String errorUnknown = getResources().getString(R.string.error_unknown);
            showToastMessage(errorUnknown);
        }
    }

    /**
     * GoogleAuthUtil.getToken blocks and may not run on the main thread, hence the AsyncTask. If
     * consent is needed, the permission screen is launched with a code for the account kind, and
     * onActivityResult restarts the Google sign-in once it is granted. On any exception the token
     * stays null and nothing is sent; a network or auth error shows the unknown-error message.
     */
    private void getAccessToken(final Account account, final boolean isUnalAccount) {
        // GoogleAuthUtil gets the application context; the activity is needed only to resolve and
        // launch the consent intent.
        final Context context = getApplicationContext();
        final BaseActivity activity = this;
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String token = null;
                try {
                    // Blocking call; the scope string asks for profile and email access.
                    token = GoogleAuthUtil.getToken(context, account, "oauth2:profile email");
                    // Removes the token from the local cache so that a later call fetches a fresh
                    // one; the string already obtained is still returned.
                    GoogleAuthUtil.clearToken(context, token);
                } catch (UserRecoverableAuthException authEx) {
                    Intent toGetPermission = authEx.getIntent();
                    // The consent screen is launched only when some activity can handle it;
                    // otherwise the token stays null and nothing is shown.
                    if (Helper.intentHasResolveActivity(toGetPermission, activity)) {
                        if (isUnalAccount) {
                            startActivityForResult(toGetPermission, REQUEST_UNAL_PERMISSION_INTENT_CALLED);
                        } else {
                            startActivityForResult(toGetPermission, REQUEST_PERMISSION_INTENT_CALLED);
                        }
                    }
                    authEx.printStackTrace();
                } catch (IOException transientEx) {
                    transientEx.printStackTrace();
                    // Toasts must be shown on the main thread, so the message is posted back from
                    // the worker.
                    runOnUiThread(() -> showToastMessage(getString(R.string.error_unknown)));
                } catch (GoogleAuthException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showToastMessage(getString(R.string.error_unknown)));
                }
                // Null after any caught exception.
                return token;
            }

            @Override
            protected void onPostExecute(String token) {
                // A null or empty token sends nothing (an error was already shown), nor does a
                // token that arrives after the screen is destroyed.
                if (token != null && !token.isEmpty() && !isDestroyed()) {
                    mLandingPresenter.oAuthGoogleAuthenticateUser(token, mIsGoogleSignUp);
                }
            }
        };
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Google sign-in results; any exception while reading or handling them shows a toast
        // asking the user to update Google services.
        if (requestCode == GOOGLE_SIGN_IN_INTENT_CALLED) {
            try {
                // Clearing the default account makes the next Google sign-in show the account
                // picker again. It may be called only while the client is connected.
                if (googleApiClient.isConnected()) {
                    googleApiClient.clearDefaultAccountAndReconnect();
                }
                // Reads the account from the returned intent and hands it on for the token
                // request.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                handleSignInResult(result);
            } catch (Exception e) {
                Toast.makeText(this, "Debes actualizar los Servicios de Google en tu dispositivo", Toast.LENGTH_LONG).show();
            }
        } else if(requestCode == GOOGLE_SIGN_IN_UNAL_INTENT_CALLED) {
            try {
                if (googleApiClient.isConnected()) {
                    googleApiClient.clearDefaultAccountAndReconnect();
                }
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                handleSignInResultUnal(result);
            } catch (Exception e) {
                Toast.makeText(this, "Debes actualizar los Servicios de Google en tu dispositivo", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_PERMISSION_INTENT_CALLED) {
            // Only a granted consent restarts the sign-in; a cancelled consent ends the flow with
            // no message.
            if (resultCode == RESULT_OK) {
                googleSignIn();
            }
        } else if (requestCode == REQUEST_UNAL_PERMISSION_INTENT_CALLED) {
            if (resultCode == RESULT_OK) {
                googleUnalSignIn();
            }
        } else {
            // Every other code belongs to the Facebook login, and the manager dispatches it to
            // facebookCallback.
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Every outcome logs out of Facebook, so the next attempt starts with no stored session. On
     * success the token is taken first and then passed on with the sign-up flag. Cancel and error
     * show nothing to the user.
     */
    private FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            AccessToken accessToken = loginResult.getAccessToken();
            mLoginMgr.logOut();
            mLandingPresenter.oAuthFacebookAuthenticateUser(accessToken, mIsFacebookSignUp);
        }

        @Override
        public void onCancel() {
            mLoginMgr.logOut();
        }

        @Override
        public void onError(FacebookException exception) {
            mLoginMgr.logOut();
        }
    };

    @Override
    public void goToMapActivity() {
        loadMapActivity();
    }

    @Override
    public void loadMapActivity() {
        // Go to Map Activity
        startActivity(new Intent().setClass(this, AGSMapActivity.class));
        // finish removes the landing screen, so back from the map doesn't return to it.
        finish();
    }

    @Override
    public void facebookSignIn() {
        // Must be set before login starts, because facebookCallback reads it when the result comes
        // back.
        mIsFacebookSignUp = false;
        mLoginMgr.logInWithReadPermissions(this, mPermissions);
    }

    @Override
    public void googleSignIn() {
        mIsGoogleSignUp = false;
        startActivityGoogle(false);
    }

    @Override
    public void googleUnalSignIn() {
        mIsGoogleSignUp = false;
        startActivityGoogle(true);
    }

    @Override
    public void facebookSignUp() {
        mIsFacebookSignUp = true;
        mLoginMgr.logInWithReadPermissions(this, mPermissions);
    }

    @Override
    public void googleSignUp() {
        mIsGoogleSignUp = true;
        startActivityGoogle(false);
    }

    @Override
    public void googleUnalSignUp() {
        mIsGoogleSignUp = true;
        startActivityGoogle(true);
    }

    /**
     * Builds a fresh client for each attempt, with options for the chosen account kind, and
     * launches the Google account picker.
     */
    public void startActivityGoogle(boolean isUnal) {
        GoogleSignInOptions gso;
        if(isUnal) {
            // The hosted-domain option limits the picker to accounts of that domain;
            // handleSignInResultUnal still checks the email afterwards.
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .setHostedDomain("unal.edu.co")
                    .build();
        } else {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
        }

        // enableAutoManage allows only one auto-managed client per activity, so the previous
        // client is disconnected and released before a new one is built.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient.stopAutoManage(this);
        }
        // Auto-management connects and disconnects the client with the activity lifecycle and
        // reports connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);


        // For example, isUnal true gives 6001, so onActivityResult routes the result to
        // handleSignInResultUnal.
        int intentCalled = isUnal ? GOOGLE_SIGN_IN_UNAL_INTENT_CALLED : GOOGLE_SIGN_IN_INTENT_CALLED;

        // If no activity can handle the intent, nothing is launched and no message is shown.
        if (Helper.intentHasResolveActivity(signInIntent, this)) {
            startActivityForResult(signInIntent, intentCalled);
        }

    }

    @Override
    public void goToMapActivityOnSignedUp() {
        this.goToMapActivity();
    }

    @Override
    public void goToshowSignIn() {
        loadSignInFragment();
    }

    @Override
    public void showProgress(boolean show) {
        // GONE frees the bar's space in the layout rather than only hiding it.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgressForgot(boolean show) {
        // The forgot-password and sign-up forms share the one progress bar.
        showProgress(show);
    }

    @Override
    public void showProgressSignedUp(boolean show) {
        showProgress(show);
    }
}
