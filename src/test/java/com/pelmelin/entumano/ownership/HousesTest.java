/*
 * Covers adding, editing, relocating and deleting houses in the ownership settings under
 * Robolectric, with their state kept on the shared test server. Houses are seeded with house() and
 * addOwnership, the list is opened through OwnershipsTest's helpers, and results are checked by
 * reading the server's ownerships of type 2. Map screens are driven in their real order: wait for
 * the fragment's map, move the camera, press save location, and only then fill and save the
 * details form. A relocation result goes back to the list by feeding the editor's result into it
 * with receiveResult.
 */
package com.pelmelin.entumano.ownership;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.pelmelin.entumano.ui.ownership.house.HouseEditLocationActivity;
import com.pelmelin.entumano.ui.ownership.house.HouseEditLocationMapFragment;
import com.pelmelin.entumano.ui.ownership.house.HouseMapFragment;
import com.pelmelin.entumano.ui.ownership.house.HouseSettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.pelmelin.entumano.ownership.OwnershipsTest.firstCard;
import static com.pelmelin.entumano.ownership.OwnershipsTest.openOwnerships;
import static com.pelmelin.entumano.ownership.OwnershipsTest.toastAfterwards;
import static com.pelmelin.entumano.ownership.OwnershipsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HousesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Builds a type-2 ownership body at 4.6097, -74.0817. The edit test later expects that point
     * as the editor's starting camera target and as the untouched house's place.
     */
    static JsonObject house(String description) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("description", description);
        attributes.addProperty("address", "Calle 26 # 13-19");
        JsonObject house = new JsonObject();
        house.addProperty("idType", 2);
        house.addProperty("lat", 4.6097);
        house.addProperty("lon", -74.0817);
        house.add("attributes", attributes);
        return house;
    }

    /**
     * Returns the step currently hosted in R.id.container, which changes as the add flow moves on.
     */
    private static Fragment shown(androidx.fragment.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void addAHousePickingItsPlaceOnTheMap() {
        String email = "addhouse@example.com";
        OwnershipSettingsActivity list = openOwnerships(email).get();
        // With no houses yet, the first_house button opens the add screen; the test builds that
        // screen from the intent it started.
        list.findViewById(R.id.first_house).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        HouseSettingsActivity add = Robolectric.buildActivity(HouseSettingsActivity.class, next).setup().get();
        HouseMapFragment mapStep = (HouseMapFragment) shown(add);
        Eventually.until(() -> mapStep.getMap() != null);
        EditText search = add.findViewById(R.id.place_autocomplete_fragment);
        search.setText("Parque de la 93");
        // Searching a place moves the camera, and the wait ends when the zoom reaches two below
        // the map's maximum.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GoogleMap map = mapStep.getMap();
        Eventually.until(() -> map.getCameraPosition().zoom == map.getMaxZoomLevel() - 2);
        // The chosen point replaces the search result, and it is the point the server must store.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(4.6766, -74.0484), 19));
        add.findViewById(R.id.fab_save_location).performClick();
        // The details step has appeared once its save button exists.
        Eventually.until(() -> add.findViewById(R.id.fab_save_house) != null);
        type(add.getWindow().getDecorView(), R.id.description, "Apartamento");
        type(add.getWindow().getDecorView(), R.id.address, "Carrera 11 # 93-20");
        add.findViewById(R.id.fab_save_house).performClick();
        // Saving finishes the screen at once, before the toast is checked.
        assertTrue(add.isFinishing());
        toastAfterwards("¡Vivienda creada!");
        JsonObject saved = TestServer.get().ownerships(email, 2).get(0).getAsJsonObject();
        // The 1e-9 tolerance means the coordinates must arrive unchanged, not just nearby.
        assertEquals(4.6766, saved.get("lat").getAsDouble(), 1e-9);
        assertEquals(-74.0484, saved.get("lon").getAsDouble(), 1e-9);
        assertEquals("Apartamento", saved.getAsJsonObject("attributes").get("description").getAsString());
    }

    @Test
    public void editAHouseAndMoveIt() {
        String email = "edithouse@example.com";
        TestSession.signIn(email);
        // Two houses are seeded so the second edit can show that the first house's relocation did
        // not carry over.
        TestServer.get().addOwnership(email, house("Casa"));
        TestServer.get().addOwnership(email, house("Oficina"));
        OwnershipSettingsActivity list = openOwnerships(email).get();
        firstCard(list, R.id.house_recycler_view).findViewById(R.id.edit_house).performClick();
        // The test reuses this dialog reference for the second edit as well, so the list must show
        // its edits in the same dialog instance.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.description)).setText("Casa de campo");

        dialog.findViewById(R.id.fab_relocate_house).performClick();
        // Relocating opens the location editor, whose camera must start at the house's current
        // point.
        Intent relocate = shadowOf(list).getNextStartedActivity();
        HouseEditLocationActivity move = Robolectric.buildActivity(HouseEditLocationActivity.class, relocate)
                .setup().get();
        HouseEditLocationMapFragment mapStep = (HouseEditLocationMapFragment) shown(move);
        Eventually.until(() -> mapStep.getMap() != null);
        assertEquals(new LatLng(4.6097, -74.0817), mapStep.getMap().getCameraPosition().target);
        mapStep.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(4.7110, -74.0721), 20));
        move.findViewById(R.id.fab_save_location).performClick();
        assertTrue(move.isFinishing());
        // The editor's result code and intent are handed to the list by hand, since the two
        // activities were built separately.
        shadowOf(list).receiveResult(relocate, shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());

        // The update sends the new description together with the point returned by the editor.
        dialog.findViewById(R.id.updateHouseButton).performClick();
        toastAfterwards(list.getString(R.string.house_updated));
        JsonObject saved = TestServer.get().ownerships(email, 2).get(0).getAsJsonObject();
        assertEquals("Casa de campo", saved.getAsJsonObject("attributes").get("description").getAsString());
        assertEquals(4.7110, saved.get("lat").getAsDouble(), 1e-9);
        assertEquals(-74.0721, saved.get("lon").getAsDouble(), 1e-9);
        assertFalse(dialog.isShowing());

        // The other house's edit keeps its own place: the relocation was the first house's.
        Eventually.until(() -> ((RecyclerView) list.findViewById(R.id.house_recycler_view)).getChildCount() == 2);
        ((RecyclerView) list.findViewById(R.id.house_recycler_view)).getChildAt(1)
                .findViewById(R.id.edit_house).performClick();
        ((EditText) dialog.findViewById(R.id.description)).setText("Oficina norte");
        dialog.findViewById(R.id.updateHouseButton).performClick();
        Eventually.until(() -> !dialog.isShowing());
        JsonObject other = TestServer.get().ownerships(email, 2).get(1).getAsJsonObject();
        assertEquals("Oficina norte", other.getAsJsonObject("attributes").get("description").getAsString());
        // The second house keeps the seeded point, so the relocation stayed with the first house
        // only.
        assertEquals(4.6097, other.get("lat").getAsDouble(), 1e-9);
        assertEquals(-74.0817, other.get("lon").getAsDouble(), 1e-9);
    }

    /** A geocoder that finds no address for any point: Geocoder may return null then. */
    @Implements(Geocoder.class)
    public static class NoAddressGeocoder {
        /**
         * Every getFromLocation call returns null in tests that register this shadow.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    @Config(shadows = NoAddressGeocoder.class)
    public void aPointWithoutAnAddressIsStillTaken() {
        // Only the latitude and longitude extras the editor reads are given.
        Intent relocate = new Intent().putExtra("latitude", 4.6097).putExtra("longitude", -74.0817);
        HouseEditLocationActivity move = Robolectric.buildActivity(HouseEditLocationActivity.class, relocate)
                .setup().get();
        HouseEditLocationMapFragment moveStep = (HouseEditLocationMapFragment) shown(move);
        Eventually.until(() -> moveStep.getMap() != null);
        move.findViewById(R.id.fab_save_location).performClick();
        assertTrue(move.isFinishing());
        assertEquals(4.6097, shadowOf(move).getResultIntent().getDoubleExtra("lat", 0), 1e-9);
        // With no address found, the result still carries lat but has no address extra.
        assertFalse(shadowOf(move).getResultIntent().hasExtra("address"));

        // The add screen must also move on to its details step when no address is found.
        HouseSettingsActivity add = Robolectric.buildActivity(HouseSettingsActivity.class).setup().get();
        HouseMapFragment addStep = (HouseMapFragment) shown(add);
        Eventually.until(() -> addStep.getMap() != null);
        add.findViewById(R.id.fab_save_location).performClick();
        Eventually.until(() -> add.findViewById(R.id.fab_save_house) != null);
    }

    @Test
    public void savingBeforeTheMapIsReadyDoesNothing() {
        Intent relocate = new Intent().putExtra("latitude", 4.6097).putExtra("longitude", -74.0817);
        // Only create and start run, so the map is not ready yet, as the null check confirms.
        ActivityController<HouseEditLocationActivity> move =
                Robolectric.buildActivity(HouseEditLocationActivity.class, relocate).create().start();
        assertEquals(null, ((HouseEditLocationMapFragment) shown(move.get())).getMap());
        move.get().findViewById(R.id.fab_save_location).performClick();
        // Saving without a map leaves the editor open.
        assertFalse(move.get().isFinishing());

        ActivityController<HouseSettingsActivity> add = Robolectric.buildActivity(HouseSettingsActivity.class).create().start();
        assertEquals(null, ((HouseMapFragment) shown(add.get())).getMap());
        add.get().findViewById(R.id.fab_save_location).performClick();
        // The add screen stays on its map step.
        assertTrue(shown(add.get()) instanceof HouseMapFragment);
    }

    @Test
    public void deleteAHouseWithALongPress() {
        String email = "deletehouse@example.com";
        TestSession.signIn(email);
        TestServer.get().addOwnership(email, house("Finca"));
        OwnershipSettingsActivity list = openOwnerships(email).get();
        // A long press on the card opens the delete dialog.
        firstCard(list, R.id.house_recycler_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteHouseButton).performClick();
        toastAfterwards(list.getString(R.string.ownership_deleted));
        // The server holds no type-2 ownerships for this email after the delete.
        assertEquals(0, TestServer.get().ownerships(email, 2).size());
        // The empty list shows the first_house button again.
        Eventually.until(() -> list.findViewById(R.id.first_house).getVisibility() == View.VISIBLE);
    }
}
