/*
 * Exercises the ownerships settings screen under Robolectric against the shared TestServer: the
 * empty state and pull-to-refresh, adding a car through CarSettingsActivity, plate validation, and
 * editing or deleting a car from its card. openOwnerships signs in, goes through SettingsActivity
 * and builds the activity that click started, so most tests begin on the same loaded screen.
 * ServicesTest reuses car(), firstCard, type and toastAfterwards. Each test uses its own email, so
 * the ownerships it stores on the server are not seen by another test.
 */
package com.pelmelin.entumano.ownership;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.pelmelin.entumano.ui.ownership.car.CarSettingsActivity;
import com.pelmelin.entumano.ui.settings.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OwnershipsTest {

    @BeforeClass
    public static void server() {
        // Obtains the shared TestServer before any test in the class runs; every later
        // TestServer.get() call reaches this same instance.
        TestServer.get();
    }

    /** Signs in and goes Settings -> ownerships, waiting for the two tabs to load. */
    static ActivityController<OwnershipSettingsActivity> openOwnerships(String email) {
        TestSession.signIn(email);
        // setup() takes the activity through create, start and resume, so its views exist and the
        // click below reaches a listener.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.propertyClickeable).performClick();
        // Robolectric does not launch started activities; the intent the click produced is taken
        // from the queue and built by hand on the next line.
        Intent next = shadowOf(settings).getNextStartedActivity();
        ActivityController<OwnershipSettingsActivity> controller =
                Robolectric.buildActivity(OwnershipSettingsActivity.class, next).setup();
        OwnershipSettingsActivity activity = controller.get();
        // Both conditions are needed: the first-car hint must be inflated and the progress bar
        // hidden, which together mark both tabs as loaded.
        Eventually.until(() -> activity.findViewById(R.id.first_car) != null
                && activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return controller;
    }

    /** The first card of a list (house_recycler_view, car_recycler_view, service_recycler_view). */
    static View firstCard(android.app.Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getChildAt(0);
    }

    /**
     * setText fires the field's text watchers like typing would, but no key events are simulated.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void toastAfterwards(String text) {
        // Polls until the latest toast has exactly this text; an earlier toast with other text
        // does not end the wait.
        Eventually.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the body stored on the server for a car, with idType, a fixed lat/lon and the plate,
     * brand and model nested under attributes; the edit test checks that this lat survives an
     * update.
     */
    static JsonObject car(String plate) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("plate", plate);
        attributes.addProperty("brand", "Mazda");
        attributes.addProperty("model", "3");
        JsonObject car = new JsonObject();
        car.addProperty("idType", 1);
        car.addProperty("lat", 6.251263);
        car.addProperty("lon", -75.596394);
        car.add("attributes", attributes);
        return car;
    }

    @Test
    public void tabsShowAddYourFirstWhenEmptyAndPullingDownRefreshes() {
        String email = "tabs@example.com";
        OwnershipSettingsActivity activity = openOwnerships(email).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.first_house).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.first_car).getVisibility());

        // The car is added on the server after the screen has loaded, so only a refresh can show
        // it.
        TestServer.get().addOwnership(email, car("ABC123"));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // The listener is read from SwipeRefreshLayout's private field and called directly, which
        // runs the screen's refresh code without simulating a drag.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        pull.onRefresh();
        // Only the car tab changes: its hint goes away, while the still empty house tab keeps its
        // own.
        Eventually.until(() -> activity.findViewById(R.id.first_car).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.first_house).getVisibility());
        View carList = activity.findViewById(R.id.car_recycler_view);
        assertEquals("ABC123", ((TextView) carList.findViewById(R.id.car_plate)).getText().toString());
    }

    @Test
    public void addACar() {
        String email = "addcar@example.com";
        ActivityController<OwnershipSettingsActivity> list = openOwnerships(email);
        list.get().findViewById(R.id.first_car).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        CarSettingsActivity add = Robolectric.buildActivity(CarSettingsActivity.class, next).setup().get();
        ((Spinner) add.findViewById(R.id.country_spinner)).setSelection(1);
        type(add.getWindow().getDecorView(), R.id.car_plate, "XYZ987");
        type(add.getWindow().getDecorView(), R.id.car_brand, "Renault");
        type(add.getWindow().getDecorView(), R.id.car_model, "Logan");
        add.findViewById(R.id.fab_save_car).performClick();
        // The screen finishes as soon as save is clicked, before the server answers; the toast and
        // the stored record are awaited afterwards.
        assertTrue(add.isFinishing());
        toastAfterwards("¡Vehículo creado!");
        JsonObject saved = TestServer.get().ownerships(email, 1).get(0).getAsJsonObject();
        assertEquals("XYZ987", saved.getAsJsonObject("attributes").get("plate").getAsString());
        assertEquals(6.251263, saved.get("lat").getAsDouble(), 1e-9);

        // Returning to the list is simulated by pausing and resuming it, which must reload the
        // cars for the new one to appear.
        list.pause().resume();
        Eventually.until(() -> list.get().findViewById(R.id.first_car).getVisibility() == View.GONE);
        TextView plate = firstCard(list.get(), R.id.car_recycler_view).findViewById(R.id.car_plate);
        assertEquals("XYZ987", plate.getText().toString());
    }

    @Test
    public void aCarWithoutPlateShowsTheErrorAndSendsNothing() {
        String email = "noplate@example.com";
        TestSession.signIn(email);
        // Built with no intent and without the list screen, since only the form's own validation
        // is checked.
        CarSettingsActivity add = Robolectric.buildActivity(CarSettingsActivity.class).setup().get();
        type(add.getWindow().getDecorView(), R.id.car_brand, "Renault");
        add.findViewById(R.id.fab_save_car).performClick();
        TextView plate = add.findViewById(R.id.car_plate);
        // getError() is a CharSequence; String.valueOf makes it comparable with equals, and a
        // missing error becomes "null", failing the check.
        assertEquals(add.getString(R.string.validate_obligatory), String.valueOf(plate.getError()));
        assertFalse(add.isFinishing());
        assertEquals(0, TestServer.get().ownerships(email, 1).size());
    }

    @Test
    public void editACarFromItsCard() {
        String email = "editcar@example.com";
        TestSession.signIn(email);
        // The car exists before the screen opens, and its server id is kept to prove that the edit
        // updates this record instead of adding another.
        int id = TestServer.get().addOwnership(email, car("OLD111")).get("id").getAsInt();
        OwnershipSettingsActivity activity = openOwnerships(email).get();
        firstCard(activity, R.id.car_recycler_view).findViewById(R.id.edit_car).performClick();
        // The edit button opens a dialog, not an activity, so it is taken as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("OLD111", ((TextView) dialog.findViewById(R.id.car_plate)).getText().toString());
        ((TextView) dialog.findViewById(R.id.car_plate)).setText("NEW222");
        dialog.findViewById(R.id.updateCarButton).performClick();
        toastAfterwards(activity.getString(R.string.car_updated));
        JsonObject saved = TestServer.get().ownerships(email, 1).get(0).getAsJsonObject();
        assertEquals(id, saved.get("id").getAsInt());
        assertEquals("NEW222", saved.getAsJsonObject("attributes").get("plate").getAsString());
        // The car keeps its country: the dialog showed Colombia, not the first entry.
        assertEquals(6.251263, saved.get("lat").getAsDouble(), 1e-9);
        // The card is rebound only after the server answers, so its plate is polled rather than
        // read once.
        Eventually.until(() -> "NEW222".equals(((TextView) firstCard(activity, R.id.car_recycler_view)
                .findViewById(R.id.car_plate)).getText().toString()));
    }

    @Test
    public void deleteACarWithALongPress() {
        String email = "deletecar@example.com";
        TestSession.signIn(email);
        TestServer.get().addOwnership(email, car("DEL333"));
        OwnershipSettingsActivity activity = openOwnerships(email).get();
        // A long press on the card opens the delete confirmation dialog.
        firstCard(activity, R.id.car_recycler_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteCarButton).performClick();
        toastAfterwards(activity.getString(R.string.ownership_deleted));
        assertEquals(0, TestServer.get().ownerships(email, 1).size());
        // With its only car deleted, the car tab shows its first-car hint again.
        Eventually.until(() -> activity.findViewById(R.id.first_car).getVisibility() == View.VISIBLE);
    }
}
