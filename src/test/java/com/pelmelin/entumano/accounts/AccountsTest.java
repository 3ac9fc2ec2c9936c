/*
 * Exercises sign-up, sign-in, password reset, email verification, Facebook, Google and university
 * sign-in, and sign-out against the replacement server, with Robolectric playing the device. Each
 * test makes its own address through freshEmail, so accounts created by other tests never collide.
 * click idles the main looper after each tap so fragment changes and posted work settle, and
 * assertOnMapSignedInAs waits through Eventually for background requests before it checks the
 * started map and the stored session. Sign-in screens outside the app are answered by taking the
 * recorded Intent-for-result and passing a result back through receiveResult.
 */
package com.pelmelin.entumano.accounts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.data.local.PreferencesStore;
import com.pelmelin.entumano.ui.check_email.CheckEmailActivity;
import com.pelmelin.entumano.ui.landing.ForgotPasswordFragment;
import com.pelmelin.entumano.ui.landing.LandingActivity;
import com.pelmelin.entumano.ui.landing.SignInFragment;
import com.pelmelin.entumano.ui.landing.SignUpFragment;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.terms.TermsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * A counter shared by the whole class and appended after the timestamp, so two addresses made
     * within the same nanoTime reading still differ.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static String freshEmail(String domain) {
        return "acc" + System.nanoTime() + COUNT.incrementAndGet() + "@" + domain;
    }

    private static LandingActivity landing() {
        return Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    /**
     * Idling after the click runs what the click posted to the main thread, such as fragment
     * transactions; work on background threads still needs Eventually.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * R.id.form holds whichever of the three forms is showing, so tests check the class of the
     * returned fragment to know the current form.
     */
    private static Object form(LandingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.form);
    }

    /** Waits until the activity has started the map, then checks the session stored for email. */
    private static void assertOnMapSignedInAs(Activity activity, String email) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the Intent it consumed, since
        // getNextStartedActivity removes it and a second call would return null.
        Eventually.until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(AGSMapActivity.class.getName(), next[0].getComponent().getClassName());
        // The landing screen must also close itself after starting the map, so pressing back
        // cannot return to it.
        assertTrue(activity.isFinishing());
        PreferencesHelper prefs = new PreferencesHelper(RuntimeEnvironment.getApplication());
        // A stored cookie together with a stored user is the signed-in session these tests check
        // for.
        assertTrue(prefs.cookieExist());
        assertEquals(email, prefs.getUser().getEmail());
    }

    @Test
    public void signUpReachesTheMapSignedIn() {
        LandingActivity activity = landing();
        String email = freshEmail("example.com");
        type(activity, R.id.name_text, "Ana Pérez");
        type(activity, R.id.email_text, email);
        type(activity, R.id.password_text, "secreto1");
        // The sign-up request runs off the main thread, so its outcome is awaited inside
        // assertOnMapSignedInAs rather than checked at once.
        click(activity, R.id.signup_button);

        assertOnMapSignedInAs(activity, email);
        // The server must hold the name typed into the form, so the request carried the name field
        // as well as the credentials.
        assertEquals("Ana Pérez", TestServer.get().user(email).get("name").getAsString());
        // The sign-up is tracked through Mixpanel, whose server the tests point at the replacement.
        MixpanelAPI.getInstance(activity, "entumano-mixpanel-token", false).flush();
        // flush hands the queued events to Mixpanel's own sending, so the test polls the server's
        // record until "Register Successful" arrives.
        Eventually.until(() -> TestServer.get().trackedEvents().contains("Register Successful"));
    }

    @Test
    public void termsLinkOpensTerms() {
        LandingActivity activity = landing();
        click(activity, R.id.terminos);
        assertEquals(TermsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formLinksMoveBetweenTheThreeForms() {
        LandingActivity activity = landing();
        // The landing screen opens on the sign-up form.
        assertTrue(form(activity) instanceof SignUpFragment);
        click(activity, R.id.signin_link);
        assertTrue(form(activity) instanceof SignInFragment);
        click(activity, R.id.forgot_password_link);
        assertTrue(form(activity) instanceof ForgotPasswordFragment);
        click(activity, R.id.back_to_signin_link);
        assertTrue(form(activity) instanceof SignInFragment);
        // On the sign-in form the view with the signup_button id switches back to the sign-up form
        // instead of submitting.
        click(activity, R.id.signup_button);
        assertTrue(form(activity) instanceof SignUpFragment);
    }

    @Test
    public void signInReachesTheMapSignedIn() {
        String email = freshEmail("example.com");
        // The account exists on the server before the form is filled, so this test covers sign-in
        // rather than sign-up.
        TestServer.get().createUser(email, TestSession.PASSWORD, "Luis");
        LandingActivity activity = landing();
        click(activity, R.id.signin_link);
        type(activity, R.id.email_text, email);
        type(activity, R.id.password_text, TestSession.PASSWORD);
        click(activity, R.id.signin_button);

        assertOnMapSignedInAs(activity, email);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysSignedOut() {
        String email = freshEmail("example.com");
        TestServer.get().createUser(email, TestSession.PASSWORD, "Luis");
        LandingActivity activity = landing();
        click(activity, R.id.signin_link);
        type(activity, R.id.email_text, email);
        type(activity, R.id.password_text, "otraclave");
        click(activity, R.id.signin_button);

        // The failure shows as a toast once the rejected request returns, and its text must
        // include the HTTP status 401.
        Eventually.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
        // The progress bar is hidden again after the failure, and no screen was started.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        PreferencesHelper prefs = new PreferencesHelper(RuntimeEnvironment.getApplication());
        // A failed sign-in leaves neither a cookie nor a user in the preferences.
        assertFalse(prefs.cookieExist());
        assertNull(prefs.getUser());
    }

    @Test
    public void emptyEmailShowsTheFieldErrorAndSendsNothing() {
        LandingActivity activity = landing();
        type(activity, R.id.name_text, "Ana");
        type(activity, R.id.password_text, "secreto1");
        // With the email missing, validation stops the form before any request is sent, so no
        // waiting is needed.
        click(activity, R.id.signup_button);

        TextView email = activity.findViewById(R.id.email_text);
        // getError returns a CharSequence, so it is turned into a String before it is compared
        // with the string resource.
        assertEquals(activity.getString(R.string.validate_email), email.getError().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void verificationLinkSignsInAndContinuesToTheMap() {
        String email = freshEmail("example.com");
        TestServer.get().createUser(email, TestSession.PASSWORD, "Eva");
        // The link carries the server's verification token for this account; resolving it checks
        // that the app's manifest routes such links to CheckEmailActivity.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.reports.example/verify/" + TestServer.get().verificationToken(email)));
        // resolveActivity with flags 0 asks the package manager which activity would open the
        // link.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(CheckEmailActivity.class.getName(), resolved.activityInfo.name);

        CheckEmailActivity activity = Robolectric.buildActivity(CheckEmailActivity.class, link).setup().get();
        TextView message = activity.findViewById(R.id.message);
        // The message stays empty until the verification request answers, so its first text marks
        // the end of the request.
        Eventually.until(() -> message.getText().length() > 0);
        assertEquals(activity.getString(R.string.email_verified), message.getText().toString());
        assertTrue(TestServer.get().isVerified(email));
        // Verification also stores the user, so the continue button leads to the map signed in.
        assertEquals(email, new PreferencesHelper(activity).getUser().getEmail());

        click(activity, R.id.continue_button);
        assertEquals(AGSMapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPasswordShowsTheConfirmationAndGoesBackToSignIn() {
        String email = freshEmail("example.com");
        TestServer.get().createUser(email, TestSession.PASSWORD, "Eva");
        LandingActivity activity = landing();
        click(activity, R.id.signin_link);
        click(activity, R.id.forgot_password_link);
        type(activity, R.id.email_text, email);
        click(activity, R.id.forgot_button);

        Eventually.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the request the screen shows the confirmation toast and returns to the sign-in
        // form.
        assertEquals(activity.getString(R.string.check_email_forgot_password), ShadowToast.getTextOfLatestToast());
        assertTrue(form(activity) instanceof SignInFragment);
        // The server counts exactly one reset request for this address, so the button sent the
        // request once.
        assertEquals(1, TestServer.get().resetRequests(email));
    }

    @Test
    public void facebookSignUpReachesTheMap() {
        LandingActivity activity = landing();
        String email = freshEmail("example.com");
        // The Facebook button starts the login activity for a result; Robolectric records that
        // start instead of running the login.
        click(activity, R.id.facebook_button);

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        assertEquals(LoginManager.REQUEST_CODE, login.requestCode);
        // The same start is also recorded as a plain started activity; this call drains it so the
        // later wait for the map is not satisfied by the login Intent.
        shadowOf(activity).getNextStartedActivity();
        // Returning RESULT_OK with the email to the recorded login Intent completes the login the
        // way LoginManager's result would.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_EMAIL, email));

        assertOnMapSignedInAs(activity, email);
    }

    @Test
    public void leavingWhileTheFacebookLoginRunsOpensNothing() throws Exception {
        // The controller is kept so the activity can be taken through pause, stop and destroy
        // while the login request is still running.
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        LandingActivity activity = controller.get();
        String email = freshEmail("example.com");
        click(activity, R.id.facebook_button);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        synchronized (TestServer.get()) { // the server holds the login while the user leaves
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                    new Intent().putExtra(LoginManager.EXTRA_EMAIL, email));
            // The half-second sleep gives the login request time to reach the server and wait
            // there before the activity is destroyed.
            Thread.sleep(500);
            controller.pause().stop().destroy();
        }

        // Once the lock is released the server finishes the request and creates the user. The
        // sleep and idle that follow give any answer time to reach the main thread, and still no
        // map may start.
        Eventually.until(() -> TestServer.get().user(email) != null);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Lets Google's sign-in Intent resolve, as it does where Google Play services is installed. */
    private static void installGooglePicker() {
        // Registering any activity for ACTION_SIGN_IN makes that Intent resolve, so the app can
        // start Google's picker.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.android.gms";
        info.activityInfo.name = "SignInActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Auth.ACTION_SIGN_IN), info);
    }

    /** Picks the given account in Google's picker, after the app asked for it. */
    private static Intent pickGoogleAccount(LandingActivity activity, String email) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Auth.ACTION_SIGN_IN, picker.intent.getAction());
        // Drains the plain started-activity record of the picker, as in the Facebook tests, so
        // only a later start can satisfy the map check.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(Auth.EXTRA_EMAIL, email));
        // The picker Intent is returned so callers can check the extras the app put on it, such as
        // the hosted domain.
        return picker.intent;
    }

    @Test
    public void googleSignInReachesTheMap() {
        installGooglePicker();
        LandingActivity activity = landing();
        click(activity, R.id.signin_link);
        // A gmail.example address is outside the university domain, and the general Google button
        // accepts it.
        String email = freshEmail("gmail.example");
        click(activity, R.id.google_button);
        pickGoogleAccount(activity, email);

        assertOnMapSignedInAs(activity, email);
    }

    private static void chooseUniversity(LandingActivity activity) {
        // The university button opens a popup menu; calling its item listener directly has the
        // same effect as tapping sign_in_unal.
        click(activity, R.id.unal_button);
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.sign_in_unal));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void universityGoogleSignUpReachesTheMapAsUniversityUser() {
        installGooglePicker();
        // Clearing the store makes isUnalUser start false, so the final assertion shows that this
        // sign-in set it.
        PreferencesStore.getInstance().clear();
        LandingActivity activity = landing();
        String email = freshEmail("unal.edu.co");
        chooseUniversity(activity);
        Intent picker = pickGoogleAccount(activity, email);

        // The app limits Google's picker to the university domain through the hosted-domain extra.
        assertEquals("unal.edu.co", picker.getStringExtra(Auth.EXTRA_HOSTED_DOMAIN));
        assertOnMapSignedInAs(activity, email);
        assertTrue(PreferencesStore.getInstance().isUnalUser());
    }

    @Test
    public void nonUniversityAccountOnTheUniversityButtonGetsTheMessage() {
        installGooglePicker();
        LandingActivity activity = landing();
        String email = freshEmail("gmail.example");
        chooseUniversity(activity);
        pickGoogleAccount(activity, email);
        // Extra idling lets the rejection, which runs after the picker result, post its toast.
        ShadowLooper.idleMainLooper();

        // The account is refused on the device: no user is created on the server and no screen is
        // started.
        assertEquals(activity.getString(R.string.signin_unal_invalidad), ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.get().user(email));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signOutFromTheMapMenuLeavesTheMapSignedOut() {
        // TestSession stores a session and profile without going through the sign-in screens, so
        // the map opens already signed in.
        TestSession.signIn(freshEmail("example.com"));
        AGSMapActivity map = Robolectric.buildActivity(AGSMapActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Menu menu = map.getToolbar().getMenu();

        // performIdentifierAction runs the sign_out item as if it had been chosen from the toolbar
        // menu.
        menu.performIdentifierAction(R.id.sign_out, 0);
        ShadowLooper.idleMainLooper();

        // After sign-out the menu offers access in place of sign_out, and the stored cookie is
        // gone.
        assertNull(menu.findItem(R.id.sign_out));
        assertNotNull(menu.findItem(R.id.access));
        assertFalse(new PreferencesHelper(map).cookieExist());
    }
}
