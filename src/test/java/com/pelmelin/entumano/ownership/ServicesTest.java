/*
 * Tests the services screen reached by tapping an ownership card: listing a house's service,
 * adding one to a car from the providers offered, editing, deleting, and leaving the screen while
 * its loads are still pending. houseWithWater seeds a house and one service directly on the
 * server. openServices reuses OwnershipsTest's helpers to sign in, open the ownerships list and
 * tap the first card of the given list, then builds the ServicesActivity that tap started and
 * waits until its list has loaded. Each test uses its own email, so services stored for one
 * account stay out of the others.
 */
package com.pelmelin.entumano.ownership;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.pelmelin.entumano.ui.ownership.services.ServicesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import static com.pelmelin.entumano.ownership.OwnershipsTest.car;
import static com.pelmelin.entumano.ownership.OwnershipsTest.firstCard;
import static com.pelmelin.entumano.ownership.OwnershipsTest.openOwnerships;
import static com.pelmelin.entumano.ownership.OwnershipsTest.toastAfterwards;
import static com.pelmelin.entumano.ownership.OwnershipsTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** A house in Bogotá with one water service (provider 101), for the account. */
    private static int houseWithWater(String email) {
        TestSession.signIn(email);
        int house = TestServer.get().addOwnership(email, HousesTest.house("Casa")).get("id").getAsInt();
        JsonObject service = new JsonObject();
        service.addProperty("description", "Agua de la casa");
        service.addProperty("contract", "C-1");
        service.addProperty("departmentTypeZoneId", 101);
        // The house's server id becomes the service's ownershipId, which ties the service to this
        // house.
        service.addProperty("ownershipId", house);
        // Stored on the server before any screen opens, so the very first load already returns it.
        TestServer.get().addService(email, service);
        return house;
    }

    /** Taps the first card of a list in Settings -> ownerships and waits for its services. */
    private static ServicesActivity openServices(String email, int list) {
        OwnershipSettingsActivity ownerships = openOwnerships(email).get();
        firstCard(ownerships, list).performClick();
        Intent next = shadowOf(ownerships).getNextStartedActivity();
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class, next).setup().get();
        // Same loaded condition as openOwnerships: the hint view exists and the progress bar is
        // hidden.
        Eventually.until(() -> services.findViewById(R.id.first_service) != null
                && services.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return services;
    }

    @Test
    public void aHouseListsItsServices() {
        String email = "listservices@example.com";
        houseWithWater(email);
        ServicesActivity services = openServices(email, R.id.house_recycler_view);
        View card = firstCard(services, R.id.service_recycler_view);
        assertEquals("Agua de la casa", ((TextView) card.findViewById(R.id.service_name)).getText().toString());
        assertEquals("Acueducto de Bogotá", ((TextView) card.findViewById(R.id.service_provider)).getText().toString());
        // With one service listed, the first-service hint is hidden.
        assertEquals(View.GONE, services.findViewById(R.id.first_service).getVisibility());
    }

    @Test
    public void addAServiceFromAProviderNearTheCar() {
        String email = "addservice@example.com";
        TestSession.signIn(email);
        int car = TestServer.get().addOwnership(email, car("SRV444")).get("id").getAsInt();
        ServicesActivity services = openServices(email, R.id.car_recycler_view);
        // The new car has no services, so the hint is shown, and clicking it opens the add form.
        assertEquals(View.VISIBLE, services.findViewById(R.id.first_service).getVisibility());
        services.findViewById(R.id.first_service).performClick();
        // The form appears inside the same ServicesActivity rather than a started activity, so the
        // test waits for its save button there.
        Eventually.until(() -> services.findViewById(R.id.fab_save_service) != null);
        Spinner providers = services.findViewById(R.id.service_provider_spinner);
        // Exactly one provider is offered for this car, so it is already the selected item without
        // touching the spinner.
        assertEquals(1, providers.getCount());
        assertEquals("Taller Medellín Centro - Taller", providers.getSelectedItem().toString());
        type(services.getWindow().getDecorView(), R.id.service_description, "Revisión anual");
        type(services.getWindow().getDecorView(), R.id.service_contract, "T-9");
        services.findViewById(R.id.fab_save_service).performClick();
        toastAfterwards(services.getString(R.string.service_created));
        JsonObject saved = TestServer.get().services(email, car).get(0).getAsJsonObject();
        // The stored zone id is the one the server holds for that single spinner entry.
        assertEquals(106, saved.get("departmentTypeZoneId").getAsInt());
        assertEquals("Revisión anual", saved.get("description").getAsString());
        Eventually.until(() -> services.findViewById(R.id.service_recycler_view) != null
                && firstCard(services, R.id.service_recycler_view) != null);
    }

    @Test
    public void editAService() {
        String email = "editservice@example.com";
        int house = houseWithWater(email);
        ServicesActivity services = openServices(email, R.id.house_recycler_view);
        firstCard(services, R.id.service_recycler_view).findViewById(R.id.edit_service).performClick();
        // The edit dialog is not shown synchronously by the click, so the test polls until one is
        // showing.
        Eventually.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Acueducto de Bogotá", ((TextView) dialog.findViewById(R.id.service_provider)).getText().toString());
        ((TextView) dialog.findViewById(R.id.service_description)).setText("Agua y alcantarillado");
        dialog.findViewById(R.id.updateServiceButton).performClick();
        toastAfterwards(services.getString(R.string.service_updated));
        JsonObject saved = TestServer.get().services(email, house).get(0).getAsJsonObject();
        assertEquals("Agua y alcantarillado", saved.get("description").getAsString());
        // Changing only the description leaves the seeded provider in place.
        assertEquals(101, saved.get("departmentTypeZoneId").getAsInt());
    }

    @Test
    public void leavingWhileTheServicesLoadDropsTheirAnswer() throws InterruptedException {
        String email = "leaveservices@example.com";
        houseWithWater(email);
        OwnershipSettingsActivity ownerships = openOwnerships(email).get();
        firstCard(ownerships, R.id.house_recycler_view).performClick();
        Intent next = shadowOf(ownerships).getNextStartedActivity();
        List<Throwable> crashes = new ArrayList<>();
        // Collects the errors RxJava cannot deliver, such as an answer for a subscriber already
        // gone, instead of passing them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // The server answers the load only after the user has pressed Home, then the next
            // load only after the screen is gone.
            ActivityController<ServicesActivity> services;
            // While the server's lock is held it cannot answer, so the screen is created, resumed,
            // paused and stopped with its load still pending.
            synchronized (TestServer.get()) {
                services = Robolectric.buildActivity(ServicesActivity.class, next).setup().pause().stop();
            }
            // The lock is released; the pause lets the answer arrive on its background thread, and
            // idling the main looper then runs whatever it posted while the screen is stopped.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            synchronized (TestServer.get()) {
                // restart() sends the next load, and the screen is destroyed before the server may
                // answer it.
                services.restart().resume().pause().stop().destroy();
            }
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        } finally {
            // Restores RxJava's default handler even if a step throws, so later tests do not keep
            // this list as their error handler.
            RxJavaPlugins.reset();
        }
        // Comparing with an empty list prints any collected errors in the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void deleteAServiceWithALongPress() {
        String email = "deleteservice@example.com";
        int house = houseWithWater(email);
        ServicesActivity services = openServices(email, R.id.house_recycler_view);
        firstCard(services, R.id.service_recycler_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteServiceButton).performClick();
        toastAfterwards(services.getString(R.string.service_deleted));
        assertEquals(0, TestServer.get().services(email, house).size());
        // With the only service deleted, the hint comes back.
        Eventually.until(() -> services.findViewById(R.id.first_service).getVisibility() == View.VISIBLE);
    }
}
