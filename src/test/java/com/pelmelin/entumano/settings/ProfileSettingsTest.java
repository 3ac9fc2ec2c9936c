/*
 * Robolectric tests of the profile settings screen against the shared test server. They cover
 * several paths. The form is filled from the stored profile, and an update sends the whole form
 * and then reloads the citizen points. A blank name is rejected before any request. An update
 * after a failed load changes nothing. A picked picture is shown and uploaded. A screen closed
 * while its profile request is held must not be filled later. open() treats a non-empty name field
 * as the sign that the profile has arrived.
 */
package com.pelmelin.entumano.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.ui.profile_settings.ProfileSettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void formShowsTheProfileAndUpdateSendsItAndReadsThePointsAgain() {
        String email = "carla-perfil@example.org";
        // The profile is seeded on the server before sign-in, so the form can only show it by
        // loading it.
        TestServer.get().createUser(email, TestSession.PASSWORD, "Carla Perfil");
        JsonObject profile = new JsonObject();
        profile.addProperty("twitter", "@carla");
        profile.addProperty("type_id", 2);
        profile.addProperty("user_id", "1020304050");
        profile.addProperty("address", "Calle 1 # 2-3");
        profile.addProperty("telephone", "6011234567");
        profile.addProperty("city", "Bogotá");
        profile.addProperty("birthdate", "1990-07-15");
        profile.addProperty("gender", 1);
        TestServer.get().updateUser(email, profile);
        // One report gives the 10 points checked below.
        TestServer.get().addReport(email, 1, false, System.currentTimeMillis());
        TestSession.signIn(email);

        ProfileSettingsActivity activity = open();
        assertEquals("Carla Perfil", text(activity, R.id.name_text));
        assertEquals("@carla", text(activity, R.id.twitter_text));
        // type_id 2 selects spinner position 2; in the same way gender 1 selects position 1
        // further down.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.type_identification_spinner)).getSelectedItemPosition());
        assertEquals("1020304050", text(activity, R.id.idnumber_text));
        assertEquals("Calle 1 # 2-3", text(activity, R.id.home_address_text));
        // No cellphone was seeded, so that field stays empty.
        assertEquals("", text(activity, R.id.cellnumber_text));
        assertEquals("6011234567", text(activity, R.id.home_number_text));
        assertEquals("Bogotá", text(activity, R.id.met_city));
        assertEquals("1990-07-15", text(activity, R.id.et_birth_date));
        assertEquals(1, ((Spinner) activity.findViewById(R.id.gender_spinner)).getSelectedItemPosition());
        assertEquals("10", text(activity, R.id.ctzen_points));

        ((TextView) activity.findViewById(R.id.name_text)).setText("Carla Nueva");
        ((TextView) activity.findViewById(R.id.cellnumber_text)).setText("3001234567");
        // A second report made after the form loaded brings the total to 20. Seeing "20" after the
        // update shows that the update reads the points again from the server instead of keeping
        // the old value.
        TestServer.get().addReport(email, 1, false, System.currentTimeMillis()); // points earned meanwhile
        activity.findViewById(R.id.action_update).performClick();

        // The update is asynchronous, so the test waits for the new points before reading what the
        // server saved.
        Eventually.until(() -> "20".equals(text(activity, R.id.ctzen_points)));
        JsonObject saved = TestServer.get().user(email);
        assertEquals("Carla Nueva", saved.get("name").getAsString());
        assertEquals("3001234567", saved.get("cellphone").getAsString());
        // Fields the test never touched (birthdate, type_id) reach the server unchanged, so the
        // update sends every field of the form, not only the edited ones.
        assertEquals("1990-07-15", saved.get("birthdate").getAsString());
        assertEquals(2, saved.get("type_id").getAsInt());
        // The toast appears because the reloaded points are higher than the ones shown before.
        assertEquals("¡Ganaste puntos ciudadanos!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameShowsItsErrorAndSendsNothing() {
        String email = "dario-perfil@example.org";
        TestSession.signIn(email);
        ProfileSettingsActivity activity = open();

        TextView name = activity.findViewById(R.id.name_text);
        // A name made only of a space must count as empty.
        name.setText(" ");
        ((TextView) activity.findViewById(R.id.twitter_text)).setText("@dario");
        activity.findViewById(R.id.action_update).performClick();

        assertEquals("Este campo es obligatorio", String.valueOf(name.getError()));
        // The progress bar stays hidden, which shows that no request was started.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        // The twitter value was changed in the form but not on the server, so validation stopped
        // the whole update.
        assertEquals("", TestServer.get().user(email).get("twitter").getAsString());
    }

    @Test
    public void updateAfterTheProfileFailedToLoadSendsNothing() {
        String email = "gala-perfil@example.org";
        TestSession.signIn(email);
        // The stored cookie is replaced after sign-in, so the profile request fails; the toast
        // waited for below is the sign that the failure was handled.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).saveCookie("session=expired");
        ProfileSettingsActivity activity = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        Eventually.until(() -> ShadowToast.getTextOfLatestToast() != null);

        ((TextView) activity.findViewById(R.id.name_text)).setText("Gala");
        activity.findViewById(R.id.action_update).performClick();

        // The server still holds the name it had before, so the click sent nothing.
        assertEquals("Ana Pérez", TestServer.get().user(email).get("name").getAsString());
    }

    @Test
    public void pickedPictureIsUploadedAndShown() throws Exception {
        String email = "elena-perfil@example.org";
        TestSession.signIn(email);
        // The storage permission is granted first, so the picker goes ahead without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileSettingsActivity activity = open();

        activity.findViewById(R.id.userpic).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's attach button must start an ACTION_PICK intent for a result; the test
        // answers that intent by hand below.
        picker.findViewById(com.example.filepicker.R.id.attachpicture_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File image = new File(activity.getCacheDir(), "gallery.jpg");
        Files.write(image.toPath(), SettingsTest.jpeg(7, 5));
        // The result hands back the file URI of a 7×5 JPEG written to the cache, as a gallery app
        // would return it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The width of 7 proves that the picked image itself is now shown in the view.
        assertEquals(7, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.userpic)).getDrawable())
                .getBitmap().getWidth());
        Eventually.until(() -> "Foto de perfil actualizada".equals(ShadowToast.getTextOfLatestToast()));
        // The saved photo_url must lead to stored, non-empty bytes, which shows the upload reached
        // the server.
        String url = TestServer.get().user(email).get("photo_url").getAsString();
        assertTrue(TestServer.get().fileBytes(url).length > 0);
    }

    @Test
    public void leavingWhileTheProfileLoadsLeavesTheClosedScreenAlone() throws Exception {
        TestSession.signIn("fabio-perfil@example.org");
        ActivityController<ProfileSettingsActivity> controller;
        // The sleep gives the profile request time to start and block before the screen is paused,
        // stopped and destroyed.
        synchronized (TestServer.get()) { // the server holds the profile while the user leaves
            controller = Robolectric.buildActivity(ProfileSettingsActivity.class).setup();
            Thread.sleep(500);
            controller.pause().stop().destroy();
        }

        // Once the lock is released, the held response has time to arrive, and idling the looper
        // delivers any callbacks it posted. An empty name then shows that the closed screen was
        // not filled.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("", text(controller.get(), R.id.name_text));
    }

    private static ProfileSettingsActivity open() {
        ProfileSettingsActivity activity = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        Eventually.until(() -> !text(activity, R.id.name_text).isEmpty());
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
