/*
 * Exercises the map screen under Robolectric: the two wheels of report types, the reports and
 * entity sign shown for the visible area, report placement, recreation during a service report,
 * the location button and the toolbar menu. Most tests sign in with a fresh email, so one test's
 * sessions and reports do not leak into another. Area loads are triggered through moveTo, which
 * resets the stored refresh time before moving the viewpoint. Reports are created through the
 * server's HTTP API in createReport. What the map shows is read back from its feature layers by
 * incident_id.
 */
package com.pelmelin.entumano.map;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.data.model.Entity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.map.DialAdapter;
import com.pelmelin.entumano.ui.map.ReportingServiceState;
import com.pelmelin.entumano.ui.map.ReportingState;
import com.pelmelin.entumano.ui.report.ReportActivity;
import com.pelmelin.entumano.ui.report_creation.service.ReportServiceCreationActivity;
import com.pelmelin.entumano.wheel.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * Counter shared by every test in the class; freshEmail increments it, so two emails made in
     * the same nanosecond still differ.
     */
    private static int users;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void theWheelsShowTheServerTypesWithTheirIcons() {
        TestSession.signIn(freshEmail());
        AGSMapActivity activity = start();
        // Wheel items come from the server, so the test waits until the first wheel has any.
        Eventually.until(() -> activity.getWheelView().getItemCount() > 0);

        DialAdapter types = (DialAdapter) activity.getWheelView().getAdapter();
        DialAdapter services = (DialAdapter) activity.getFwheelView().getAdapter();
        // Incident types fill the first wheel and service types the second; ids are read in
        // adapter order, so the order is checked as well as the contents.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), ids(types));
        assertEquals(Arrays.asList(31, 32, 33), ids(services));
        // Icons are checked by the resource id they were created from: position 0 holds type 1 and
        // position 2 holds service 33.
        assertEquals(R.drawable.incident_icon_1, shadowOf(types.getDrawable(0)).getCreatedFromResId());
        assertEquals(R.drawable.incident_icon_33, shadowOf(services.getDrawable(2)).getCreatedFromResId());
    }

    @Test
    public void theUniversitySignShowsWhenTheMapReachesItsEntity() {
        // Only create() runs first, so the entities list can be captured before the map starts its
        // own query.
        ActivityController<AGSMapActivity> controller = Robolectric.buildActivity(AGSMapActivity.class).create();
        List<Entity> before = controller.get().getEntitiesList();
        AGSMapActivity activity = controller.start().postCreate(null).resume().visible().get();
        // The comparison is by reference: the query has finished once a new list object replaces
        // the captured one.
        Eventually.until(() -> activity.getEntitiesList() != before); // the map opens at 0,0: no entity there
        assertTrue(activity.getEntitiesList().isEmpty());

        moveTo(activity, 4.6381, -74.0840);
        Eventually.until(() -> !activity.getEntitiesList().isEmpty());
        // Lets main-thread tasks due within the next 3 seconds of looper time run before the sign
        // is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_unal).getVisibility());
    }

    @Test
    public void theReportsOfTheVisibleAreaAreShownAndATapOpensOne() throws Exception {
        String email = freshEmail();
        TestSession.signIn(email);
        // The first point lies close to where the test moves the map; the second lies far outside
        // that visible area.
        int inside = createReport(email, 4.6417, -74.0693);
        int outside = createReport(email, 6.2518, -75.5636);
        ActivityController<AGSMapActivity> controller = Robolectric.buildActivity(AGSMapActivity.class).setup();
        AGSMapActivity activity = controller.get();

        moveTo(activity, 4.6350, -74.0750);
        Eventually.until(() -> shownIds(activity).contains(inside));
        assertFalse(shownIds(activity).contains(outside));

        MapView mapView = activity.getMap();
        // Centres the viewpoint on the report's own point, so a tap in the middle of the view
        // lands on its feature.
        mapView.setViewpoint(new Viewpoint(4.6417, -74.0693, 300000d));
        tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        // tap already idled the looper, so the started intent is queued by now.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(inside, opened.getIntExtra("incident_id", 0));

        // Deleted on the report screen, it leaves the map.
        controller.newIntent(new Intent("REPORT_DELETED_INTENT_CALLED").putExtra("incident_id_to_delete", inside));
        // newIntent hands the intent to the running activity, and its action and
        // incident_id_to_delete extra are what remove the feature.
        assertFalse(shownIds(activity).contains(inside));
    }

    @Test
    public void placingAReportStopsTheAreaReloads() {
        TestSession.signIn(freshEmail());
        AGSMapActivity activity = start();
        // Both the wheels and the entities query must finish before the report button is pressed,
        // so it acts on a loaded screen.
        Eventually.until(() -> activity.getWheelView().getItemCount() > 0 && activity.getEntitiesList() != null);
        activity.getReportButton().performClick();
        ShadowLooper.idleMainLooper();
        WheelView wheel = activity.getWheelView();
        tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 10f); // the first type, at the top
        // Tapping a type switches the screen into ReportingState before the map is moved.
        assertTrue(activity.getActivityState() instanceof ReportingState);

        moveTo(activity, 4.6097, -74.0817);

        // moveTo cleared the refresh time, so its still being null after the move shows that no
        // area fetch ran while reporting.
        assertNull(new PreferencesHelper(activity).getTimeToRefreshMarkerSet()); // no area fetch started
    }

    @Test
    public void aHouseServiceReportOutlivesRecreation() {
        TestSession.signIn(freshEmail());
        ActivityController<AGSMapActivity> controller = Robolectric.buildActivity(AGSMapActivity.class).setup();
        AGSMapActivity activity = controller.get();
        Eventually.until(() -> activity.getWheelView().getItemCount() > 0 && activity.getEntitiesList() != null);
        activity.getReportButton().performClick();
        ShadowLooper.idleMainLooper();
        WheelView services = activity.getFwheelView();
        tap(services, services.getWidth() / 2f, services.getHeight() / 10f); // Agua, a house service
        // Picking a house service opens the service creation screen at once.
        assertEquals(ReportServiceCreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The system takes the map down behind the service screen and builds it again from its saved state.
        Bundle saved = new Bundle();
        // saveInstanceState runs between stop and destroy, in the same order the system uses.
        controller.pause().stop().saveInstanceState(saved).destroy();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a Parcel and reading it back forces every saved value through real
        // parcelling. The activity's class loader lets its own Parcelable types be read back.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(AGSMapActivity.class.getClassLoader());
        parcel.recycle();
        // setup(restored) passes the bundle to onCreate and onRestoreInstanceState of the new
        // instance.
        AGSMapActivity recreated = Robolectric.buildActivity(AGSMapActivity.class).setup(restored).get();
        ShadowLooper.idleMainLooper();

        // The restored screen is back in ReportingServiceState and starts the service screen
        // again.
        assertTrue(recreated.getActivityState() instanceof ReportingServiceState);
        assertEquals(ReportServiceCreationActivity.class.getName(),
                shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLocationButtonCentresTheMapOnTheDevice() {
        // GPS is enabled and fine location is granted, so the button can use the last known fix
        // set below.
        LocationManager locationManager = locationManager(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(6.2518);
        here.setLongitude(-75.5636);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The stored map position differs from the device fix, so centring on the device can be
        // told apart from restoring the last view.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOCATION", Context.MODE_PRIVATE).edit()
                .putString("lat", "4.6097").putString("lon", "-74.0817").commit(); // the map was last left in Bogotá
        AGSMapActivity activity = start();

        activity.findViewById(R.id.fab_currentLocation).performClick();
        ShadowLooper.idleMainLooper();

        LatLng centre = activity.getCenterOfMap();
        // A 1e-4 degree tolerance, about 11 m, allows for conversion between map and geographic
        // coordinates.
        assertEquals(6.2518, centre.latitude, 1e-4);
        assertEquals(-75.5636, centre.longitude, 1e-4);
    }

    @Test
    public void withTheGpsOffTheLocationButtonOffersItsSettings() {
        // With GPS off, the button cannot locate the device and shows a dialog instead.
        locationManager(false);
        AGSMapActivity activity = start();

        activity.findViewById(R.id.fab_currentLocation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.configButton).performClick();

        // The dialog's configButton leads to the system's location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theHelpItemShowsTheTourAgain() {
        TestSession.signIn(freshEmail());
        // The tour step is stored before start, so the screen opens with the tour buttons hidden.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).cleanToStep(3); // the tour was seen
        AGSMapActivity activity = start();
        Eventually.until(() -> activity.getWheelView().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.tourRectangleButton).getVisibility());

        // performIdentifierAction runs the help item as if it had been chosen from the toolbar
        // menu.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.report_help, 0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tourRectangleButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tourTriangleButton).getVisibility());
    }

    @Test
    public void theMenuFollowsTheSignedInState() {
        ActivityController<AGSMapActivity> controller = Robolectric.buildActivity(AGSMapActivity.class).setup();
        AGSMapActivity activity = controller.get();
        // Signed out, the menu holds only the access item.
        assertEquals(Arrays.asList(R.id.access), menuIds(activity));

        TestSession.signIn(freshEmail());
        // Pausing and resuming makes the activity rebuild its menu for the session that is now
        // signed in.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(R.id.edit_settings, R.id.my_reports, R.id.leaderboard, R.id.report_help,
                R.id.sign_out), menuIds(activity));

        // Signing out from the menu takes the screen back to the access-only menu.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.sign_out, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(R.id.access), menuIds(activity));
    }

    /**
     * Runs the map activity through create, start, resume and visible, using whatever session is
     * current.
     */
    private static AGSMapActivity start() {
        return Robolectric.buildActivity(AGSMapActivity.class).setup().get();
    }

    /** Some seconds after the last area fetch (it waits 5 s between fetches), the user moves the map. */
    private static void moveTo(AGSMapActivity activity, double lat, double lon) {
        // Clearing the stored time is what lets this viewpoint change start a fetch immediately.
        new PreferencesHelper(activity).putTimeToRefreshMarkerSet(null);
        activity.getMap().setViewpoint(new Viewpoint(lat, lon, 300000d));
    }

    /**
     * Sends a down and an up 50 ms later at the same point, which the view treats as a tap. It
     * then runs one second of main-looper time, so click handlers and the work they post finish.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Collects the incident_id attribute of every feature in every operational layer. Each layer
     * is cast to FeatureLayer, so a layer of any other type would throw ClassCastException.
     */
    private static Set<Object> shownIds(AGSMapActivity activity) {
        Set<Object> ids = new HashSet<>();
        for (Layer layer : activity.getMap().getMap().getOperationalLayers()) {
            for (Feature feature : ((FeatureLayer) layer).getFeatureTable().getFeaturesOfStandIn()) {
                ids.add(feature.getAttributes().get("incident_id"));
            }
        }
        return ids;
    }

    private static List<Integer> ids(DialAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Ids are gathered in position order, which the callers compare against ordered lists.
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }

    private static List<Integer> menuIds(AGSMapActivity activity) {
        Menu menu = activity.getToolbar().getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Item ids in menu order, so the assertions check both which items are shown and their
            // order.
            ids.add(menu.getItem(i).getItemId());
        }
        return ids;
    }

    /**
     * Grants fine location and turns the GPS provider on or off, then returns the manager so a
     * caller can set a fix on it.
     */
    private static LocationManager locationManager(boolean gpsOn) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        return locationManager;
    }

    private static String freshEmail() {
        return "map" + (++users) + "-" + System.nanoTime() + "@example.com";
    }

    /** A public report of type 1 made through the server's API, as the app makes it; returns its id. */
    private static int createReport(String email, double lat, double lon) throws Exception {
        // A PUT to /api/report with a JSON body, carrying the server's session value for this
        // email in the X-JCHG header.
        HttpURLConnection http = (HttpURLConnection) new URL(TestServer.get().url() + "/api/report").openConnection();
        http.setRequestMethod("PUT");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("X-JCHG", TestServer.get().sessionFor(email));
        try (OutputStream out = http.getOutputStream()) {
            // location_x takes the longitude and location_y the latitude, so the pair is lon, lat.
            out.write(("{\"incident_type\":1,\"description\":\"bache\",\"location_x\":" + lon
                    + ",\"location_y\":" + lat + "}").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The response body is parsed as JSON and its id_incident is returned as the new report's
        // id.
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("id_incident").getAsInt();
    }
}
