/*
 * Drives the map and report-creation screens under Robolectric to check that reports reach the
 * shared test server and come back to the map. Each test signs in, opens the map at a fixed
 * location, taps a wheel item and either confirms the pin or goes straight to a service screen. It
 * then fills the form and sends it, and finally reads the server's newest publication. The report
 * only travels when the creation screen's outgoing intent is handed back to the map through the
 * kept controller, so that hand-off must happen after each send, cancel or back step.
 */
package com.pelmelin.entumano.report_creation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.google.gson.JsonObject;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.data.model.Report;
import com.pelmelin.entumano.ui.landing.LandingActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.map.AuthenticateState;
import com.pelmelin.entumano.ui.map.ReportingState;
import com.pelmelin.entumano.ui.report_creation.ReportCreationActivity;
import com.pelmelin.entumano.ui.report_creation.service.ReportServiceCreationActivity;
import com.pelmelin.entumano.wheel.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a report from the map (J15, J16): wheel → pin → creation screen → back to the map,
 * which sends the report to the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateReportTest {

    /**
     * Kept so that intents started by the creation screens can be delivered back to this same map
     * instance with newIntent.
     */
    private ActivityController<AGSMapActivity> controller;
    private AGSMapActivity map;

    /**
     * Touches the shared server once, before any test, so it exists before the first map opens.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void ordinaryReportWithGalleryPhotoIsSentAndShownOnTheMap() throws Exception {
        TestSession.signIn("crea-galeria@example.com");
        openMap();
        // Index 2 of three rows is the anonymous choice: the test later expects the name "Anónimo"
        // and isPrivate false.
        pick(false, 3); // type 4 "Seguridad": public, private or anonymous
        ReportCreationActivity form = okOnPin();
        Spinner privacy = form.findViewById(R.id.incident_privacity_spinner);
        assertEquals(3, privacy.getCount());
        privacy.setSelection(2);
        ((EditText) form.findViewById(R.id.et_report_text)).setText("Robo en la esquina");
        View importance = form.findViewById(R.id.ComboSeekBar);
        // A tap one pixel inside the right end picks the top of the importance bar, which the test
        // expects to read back as 9.
        tap(importance, importance.getWidth() - 1, importance.getHeight() / 2f);

        attachGalleryPhoto(form);

        Intent sent = sendAndAwait(form, "Reporte creado");
        assertEquals(9f, ((Report) sent.getSerializableExtra("report")).getImportance(), 0f);
        JsonObject report = lastReport();
        assertEquals("Robo en la esquina", report.get("text").getAsString());
        assertEquals("Anónimo", report.get("name").getAsString());
        assertFalse(report.get("isPrivate").getAsBoolean());
        // With a tolerance of 0.01, the report must sit at the 4.63 latitude written by openMap,
        // since the pin is left at the map centre.
        assertEquals(4.63, report.getAsJsonObject("coord").get("lat").getAsDouble(), 0.01);
        assertNotNull(TestServer.get().fileBytes(report.getAsJsonObject("file").get("url").getAsString()));
        // The map's feature layer must gain the new incident, and the map must leave reporting
        // mode once the report is sent.
        assertTrue(mapFeatureIds().contains(report.get("id_incident").getAsInt()));
        assertTrue(map.getActivityState() instanceof AuthenticateState);
    }

    @Test
    public void cancelGoesBackToTheMapWithoutAReport() {
        TestSession.signIn("crea-cancela@example.com");
        int before = TestServer.get().reportIds().size();
        openMap();
        pick(false, 0);
        ReportCreationActivity form = okOnPin();
        form.onBackPressed();
        // Delivering the back intent returns the map still in reporting mode, so the pin can be
        // kept or dropped.
        controller.newIntent(shadowOf(form).getNextStartedActivity());
        assertTrue(map.getActivityState() instanceof ReportingState);

        // Cancel on the reporting bar then restores the idle map: marker hidden, report button
        // shown, and no report added on the server.
        map.findViewById(R.id.action_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(map.getActivityState() instanceof AuthenticateState);
        assertEquals(View.GONE, map.getMarkerImage().getVisibility());
        assertEquals(View.VISIBLE, map.getReportButton().getVisibility());
        assertEquals(before, TestServer.get().reportIds().size());
    }

    /** Mode 3 (public or anonymous): an anonymous report brought back to the screen stays anonymous. */
    @Test
    public void anonymousReportReopenedInPublicOrAnonymousModeKeepsItsRow() {
        TestSession.signIn("crea-anonimo@example.com");
        openMap();
        pick(false, 0); // type 1: public or anonymous
        ReportCreationActivity form = okOnPin();
        Spinner privacy = form.findViewById(R.id.incident_privacity_spinner);
        assertEquals(2, privacy.getCount());
        privacy.setSelection(1);
        // The toolbar's navigation button leaves the form without sending; okOnPin then reopens it
        // from the same pin.
        navigationButton(form.findViewById(R.id.create_report_toolbar)).performClick();
        controller.newIntent(shadowOf(form).getNextStartedActivity());

        ReportCreationActivity again = okOnPin();
        // Row 1 must still be selected after reopening, so the anonymous choice survives the round
        // trip.
        assertEquals(1, ((Spinner) again.findViewById(R.id.incident_privacity_spinner)).getSelectedItemPosition());
        sendAndAwait(again, "Reporte creado");
        assertEquals("Anónimo", lastReport().get("name").getAsString());
    }

    @Test
    public void failedCreationOffersRetryWhichSendsItAgain() {
        String email = "crea-reintenta@example.com";
        TestSession.signIn(email);
        int before = TestServer.get().reportIds().size();
        openMap();
        pick(false, 4);
        ReportCreationActivity form = okOnPin();
        ((EditText) form.findViewById(R.id.et_report_text)).setText("Música a todo volumen");
        // A replaced session cookie, written through the map's preferences, makes the first send
        // fail: a dialog appears and the server's report count stays the same.
        new PreferencesHelper(map).saveCookie("session=caducada");

        form.findViewById(R.id.reportButton).performClick();
        controller.newIntent(shadowOf(form).getNextStartedActivity());
        Eventually.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, TestServer.get().reportIds().size());

        // Signing in again restores a valid session before the dialog's retry button resends the
        // same report, so the count rises by exactly one.
        TestSession.signIn(email);
        ShadowDialog.getLatestDialog().findViewById(R.id.retryButton).performClick();
        Eventually.until(() -> "Reporte creado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, TestServer.get().reportIds().size());
        assertEquals("Música a todo volumen", lastReport().get("text").getAsString());
    }

    @Test
    public void houseServiceReportIsAPrivateReportAboutTheChosenHouse() throws Exception {
        String email = "crea-casa@example.com";
        TestSession.signIn(email);
        TestServer.get().addOwnership(email, ownership(2, 4.61, -74.07, "description", "Casa", "address", "Calle 1"));
        TestServer.get().addOwnership(email, ownership(2, 4.70, -74.05, "description", "Finca", "address", "Vereda 2"));
        openMap();
        pick(true, 0); // type 31 "Agua", a house service: no pin, straight to the screen
        Intent started = shadowOf(map).getNextStartedActivityForResult().intent;
        ReportServiceCreationActivity form = Robolectric.buildActivity(ReportServiceCreationActivity.class, started).setup().get();
        Spinner houses = form.findViewById(R.id.incident_service_spinner);
        // Houses arrive asynchronously from the server, so the test waits until both ownerships
        // are listed before selecting the second one ("Finca").
        Eventually.until(() -> houses.getCount() == 2);
        houses.setSelection(1);
        ((EditText) form.findViewById(R.id.et_report_text)).setText("Sin agua");

        // The camera path: grant the permission, choose the camera in the dialog, then write an
        // image to the EXTRA_OUTPUT uri as a camera app would. The result carries no data intent
        // because the photo already sits at that uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.takepicture_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takepicture_button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = form.getContentResolver().openOutputStream(photo)) {
            writeImage(out);
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);

        sendAndAwait(form, "Reporte privado creado: solo tú y la entidad pueden verlo");
        JsonObject report = lastReport();
        assertTrue(report.get("isPrivate").getAsBoolean());
        assertEquals(31, report.get("incident_type").getAsInt());
        // The text is prefixed with the house's description and address. The latitude 4.70 is
        // matched to 1e-9, so it comes from the chosen house, not from the map centre.
        assertEquals("[Finca - Vereda 2] - Sin agua", report.get("text").getAsString());
        assertEquals(4.70, report.getAsJsonObject("coord").get("lat").getAsDouble(), 1e-9);
        assertNotNull(TestServer.get().fileBytes(report.getAsJsonObject("file").get("url").getAsString()));
    }

    @Test
    public void carServiceReportPlacesThePinThenListsTheCars() {
        String email = "crea-carro@example.com";
        TestSession.signIn(email);
        TestServer.get().addOwnership(email, ownership(1, 4.6, -74.1, "plate", "ABC123", "brand", "Renault", "model", "Logan"));
        openMap();
        pick(true, 2); // type 33 "Taller", a car service
        // A car service first shows the pin marker, unlike a house service; OK on the bar then
        // opens the service screen.
        assertEquals(View.VISIBLE, map.getMarkerImage().getVisibility());
        map.findViewById(R.id.action_ok).performClick();
        Intent started = shadowOf(map).getNextStartedActivityForResult().intent;
        ReportServiceCreationActivity form = Robolectric.buildActivity(ReportServiceCreationActivity.class, started).setup().get();
        Spinner cars = form.findViewById(R.id.incident_service_spinner);
        Eventually.until(() -> cars.getCount() == 1);

        sendAndAwait(form, "Reporte privado creado: solo tú y la entidad pueden verlo");
        JsonObject report = lastReport();
        assertTrue(report.get("isPrivate").getAsBoolean());
        // With empty text, the text holds only the plate, brand and model. The latitude must be
        // within 0.01 of 4.63, which rules out the car's own 4.6 (0.03 away), so the pin position
        // is used.
        assertEquals("[ABC123 - Renault Logan]", report.get("text").getAsString());
        assertEquals(4.63, report.getAsJsonObject("coord").get("lat").getAsDouble(), 0.01);
    }

    @Test
    public void carServiceReportWithoutCarsSendsTheTextAlone() {
        TestSession.signIn("crea-sin-carro@example.com");
        openMap();
        pick(true, 2); // type 33 "Taller", a car service
        map.findViewById(R.id.action_ok).performClick();
        Intent started = shadowOf(map).getNextStartedActivityForResult().intent;
        ReportServiceCreationActivity form = Robolectric.buildActivity(ReportServiceCreationActivity.class, started).setup().get();
        // With no ownership to wait for, a hidden progress bar is the sign that the car list has
        // finished loading.
        Eventually.until(() -> form.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        ((EditText) form.findViewById(R.id.et_report_text)).setText("Ruido en el motor");

        sendAndAwait(form, "Reporte privado creado: solo tú y la entidad pueden verlo");
        assertEquals("Ruido en el motor", lastReport().get("text").getAsString());
    }

    /** A photo attached before the screen is recreated (e.g. rotated) is still attached after it. */
    @Test
    public void recreatedFormKeepsItsPhoto() throws Exception {
        TestSession.signIn("crea-gira@example.com");
        openMap();
        pick(false, 3);
        map.findViewById(R.id.action_ok).performClick();
        // The intent is passed through a Parcel, so the screen receives copies of its extras as on
        // a device rather than the map's own objects.
        Intent started = delivered(shadowOf(map).getNextStartedActivityForResult().intent);
        ActivityController<ReportCreationActivity> form = Robolectric.buildActivity(ReportCreationActivity.class, started).setup();
        attachGalleryPhoto(form.get());

        form.recreate();
        // The remove-photo button stays visible only if the recreated screen still holds the
        // attached image.
        assertEquals(View.VISIBLE, form.get().findViewById(R.id.remove_image_attached).getVisibility());
    }

    /**
     * The house service screen recreated keeps its photo; one destroyed while its houses load is
     * not filled with them.
     */
    @Test
    public void recreatedHouseServiceScreenKeepsItsPhotoAndALeftOneStaysEmpty() throws Exception {
        String email = "crea-casa-gira@example.com";
        TestSession.signIn(email);
        TestServer.get().addOwnership(email, ownership(2, 4.61, -74.07, "description", "Casa", "address", "Calle 1"));
        openMap();
        pick(true, 0); // type 31 "Agua", a house service
        Intent started = delivered(shadowOf(map).getNextStartedActivityForResult().intent);
        ActivityController<ReportServiceCreationActivity> form = Robolectric.buildActivity(ReportServiceCreationActivity.class, started).setup();
        Eventually.until(() -> ((Spinner) form.get().findViewById(R.id.incident_service_spinner)).getCount() == 1);
        attachGalleryPhoto(form.get());

        ReportServiceCreationActivity left;
        // The server answers nothing while its lock is held: the houses are still on their way.
        synchronized (TestServer.get()) {
            // The first recreate returns the new instance, kept as left. The second recreate
            // destroys it while its houses are still pending behind the server lock.
            left = form.recreate().get();
            form.recreate();
        }
        Spinner houses = form.get().findViewById(R.id.incident_service_spinner);
        // Once the lock is released, the current screen lists the one house and keeps its photo,
        // while the destroyed one must stay at zero rows.
        Eventually.until(() -> houses.getCount() == 1);
        assertEquals(View.VISIBLE, form.get().findViewById(R.id.remove_image_attached).getVisibility());
        assertEquals(0, ((Spinner) left.findViewById(R.id.incident_service_spinner)).getCount());
    }

    @Test
    public void signedOutAWheelItemLeadsToSignIn() {
        // No sign-in here, so tapping a wheel item must start the landing screen instead of
        // placing a pin.
        openMap();
        pick(false, 0);
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- steps ----

    /** The map, centred on Bogotá (the server's seed area), once its wheels are filled. */
    private void openMap() {
        // Written with commit, not apply, so the location strings are stored before the map reads
        // them during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOCATION", Context.MODE_PRIVATE).edit()
                .putString("lat", "4.63").putString("lon", "-74.08").commit();
        controller = Robolectric.buildActivity(AGSMapActivity.class).setup();
        map = controller.get();
        // pick divides by the wheel's item count, so both wheels must have items first; a zero
        // count would give an infinite angle.
        Eventually.until(() -> map.getWheelView().getItemCount() > 0 && map.getFwheelView().getItemCount() > 0);
    }

    /** Opens the wheels and taps an item of the big (ordinary types) or small (service types) wheel. */
    private void pick(boolean serviceWheel, int position) {
        // The report button reveals the wheels; idling the main looper runs the posted work so the
        // wheel has its size before the tap.
        map.getReportButton().performClick();
        ShadowLooper.idleMainLooper();
        WheelView wheel = serviceWheel ? map.getFwheelView() : map.getWheelView();
        // Items sit around the wheel at 0.7 of its radius, the first one at the top.
        double angle = Math.toRadians(-90 + position * 360.0 / wheel.getItemCount());
        float radius = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f * 0.7f;
        tap(wheel, wheel.getWidth() / 2f + (float) (radius * Math.cos(angle)),
                wheel.getHeight() / 2f + (float) (radius * Math.sin(angle)));
        ShadowLooper.idleMainLooper();
    }

    /** OK on the reporting bar; returns the creation screen it opens. */
    private ReportCreationActivity okOnPin() {
        map.findViewById(R.id.action_ok).performClick();
        // Takes the intent the map started for a result and builds the creation screen from it;
        // setup runs it through to resumed.
        Intent started = shadowOf(map).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ReportCreationActivity.class, started).setup().get();
    }

    /** Report on the creation screen, which hands the report to the (singleTask) map. */
    private Intent sendAndAwait(Activity form, String toast) {
        form.findViewById(R.id.reportButton).performClick();
        // The form starts the map again. Delivering that intent with newIntent is what makes the
        // map send the report, and the wait ends only when the given toast text is the latest
        // toast. The intent is returned so callers can inspect its report extra.
        Intent sent = shadowOf(form).getNextStartedActivity();
        controller.newIntent(sent);
        Eventually.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return sent;
    }

    private static JsonObject lastReport() {
        List<Integer> ids = TestServer.get().reportIds();
        // Reads the newest report id; with no reports on the server, ids.get(-1) throws.
        return TestServer.get().publication(ids.get(ids.size() - 1));
    }

    private List<Integer> mapFeatureIds() {
        // Assumes the first operational layer is the incident FeatureLayer; the cast fails
        // otherwise.
        FeatureLayer layer = (FeatureLayer) map.getMap().getMap().getOperationalLayers().get(0);
        List<Integer> ids = new ArrayList<>();
        // Collects each feature's incident_id attribute, which tests compare with the server's
        // id_incident.
        for (Feature f : layer.getFeatureTable().getFeaturesOfStandIn()) ids.add((Integer) f.getAttributes().get("incident_id"));
        return ids;
    }

    private static JsonObject ownership(int idType, double lat, double lon, String... attributes) {
        JsonObject o = new JsonObject();
        o.addProperty("idType", idType);
        o.addProperty("lat", lat);
        o.addProperty("lon", lon);
        JsonObject a = new JsonObject();
        // Attributes come as key, value pairs; an odd count throws on the missing value. Example:
        // "plate", "ABC123", "brand", "Renault" gives {"plate":"ABC123","brand":"Renault"}.
        for (int i = 0; i < attributes.length; i += 2) a.addProperty(attributes[i], attributes[i + 1]);
        o.add("attributes", a);
        return o;
    }

    /** The intent as Android delivers it to the started screen: a copy made through a Parcel. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so the read begins at the written intent; recycle returns the
        // parcel to its pool.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static void attachGalleryPhoto(Activity form) throws Exception {
        // Shared by both screen kinds, which use the same view ids for the photo button, dialog
        // and remove-photo button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.takepicture_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.attachpicture_button).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        File picked = new File(form.getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            writeImage(out);
        }
        // Answers the gallery request with RESULT_OK and a file uri for a PNG written to the
        // screen's cache directory.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private static void writeImage(OutputStream out) {
        // A blank 40 × 30 PNG gives the screens a real image to decode and upload.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Returns the first ImageButton child, which the toolbar uses for its navigation icon,
            // and fails the test if there is none.
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    private static void tap(View view, float x, float y) {
        // A DOWN then UP at the same point, with no movement in between, reads as a single tap to
        // views that handle their own touches.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
