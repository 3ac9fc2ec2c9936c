/*
 * Robolectric tests of the notification channel screen, run against the shared test server. The
 * first test signs in a university address and registers it with the notification service. It then
 * opens the screen, toggles one row on and off, and after each change checks the segment list the
 * server stores for that address; it also checks that a newly built screen shows that stored
 * state. The second test fires a bare Projectile request and checks the error JSON its listener
 * receives. The helper open() builds the activity and maps each visible row's name to its switch.
 */
package com.pelmelin.entumano.settings;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.projectile.Projectile;
import com.evderix.projectile.enums.Method;
import com.evderix.projectile.observer.ResponseListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.pelmelin.entumano.BoilerplateApplication;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.data.local.PreferencesStore;
import com.pelmelin.entumano.ui.channelNotification.ChannelsActivity;
import com.pelmelin.entumano.ui.map.MapPresenter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @BeforeClass
    public static void server() {
        // Reached once before any test; every test and helper then goes through the same
        // TestServer.get() instance.
        TestServer.get();
    }

    @Test
    public void visibleSegmentsWithSwitchesThatTheServerKeeps() {
        // The store is a process-wide singleton: start from a fresh install's state.
        PreferencesStore.getInstance().clear();
        String email = "fabio+canales@unal.edu.co";
        TestSession.signIn(email);
        PreferencesStore.getInstance().setIsUnalUser(); // as sign-in does for a university address
        new MapPresenter(BoilerplateApplication.get(RuntimeEnvironment.getApplication()).getComponent().dataManager())
                .getUnalUserFromServer(); // as the map does: registers the user with the notification service
        // The screen is opened only after the store holds a user id, so the switches below act for
        // a user the notification service knows.
        Eventually.until(() -> !PreferencesStore.getInstance().getMyId().isEmpty());

        Map<String, Switch> rows = open();
        // The LinkedHashMap in open() keeps list order, so this checks both the four names and
        // their order; a new user has every switch off.
        assertEquals("[Noticias generales, Movilidad, Seguridad, Campus]", rows.keySet().toString());
        for (Switch s : rows.values()) {
            assertFalse(s.isChecked());
        }
        // The click sends the subscription asynchronously, so the test polls the server's record
        // instead of asserting at once.
        rows.get("Movilidad").performClick();
        Eventually.until(() -> segments(email).contains(new JsonPrimitive("seg-movilidad")));

        // A new activity is built here, so the checked state can only come from what the server
        // returned, not from the previous view.
        rows = open();
        assertTrue(rows.get("Movilidad").isChecked());
        assertFalse(rows.get("Campus").isChecked());
        rows.get("Movilidad").performClick();
        // Turning the row off must remove exactly that segment and leave the base "seg-all" entry
        // as the only one.
        Eventually.until(() -> segments(email).toString().equals("[\"seg-all\"]"));
    }

    @Test
    public void requestSendsItsValuesAsGivenAndARefusalCarriesItsStatus() {
        // A query key without a value, and a path value with a dollar sign: the server refuses the unknown user.
        AtomicReference<JSONObject> error = new AtomicReference<>();
        // The {id} placeholder is filled from param; the expected message at the end only matches
        // if "cuenta$1" arrives intact, which a regex-style replacement would break by reading $1
        // as a group reference.
        Projectile.start().method(Method.PUT).target("/users/{id}/segment/seg-movilidad/subscribe?silencioso")
                .param("id", "cuenta$1")
                .response(new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(JSONObject response) {
                        // onResponse does nothing, so a success would leave this null and the wait
                        // below would never be met.
                        error.set(response);
                    }
                })
                .fire();
        Eventually.until(() -> error.get() != null);
        // The error object wraps the server's refusal with its kind, the HTTP status and the
        // server's message under dataError.
        assertEquals("{\"errorInstance\":\"ServerError\",\"statusCode\":404,\"dataError\":{\"message\":\"unknown user cuenta$1\"}}",
                error.get().toString());
    }

    private static JsonArray segments(String email) {
        // The server keeps notification users by e-mail; "_segments" is the list of segment ids
        // that user is subscribed to.
        return TestServer.get().notificationUser(email).getAsJsonArray("_segments");
    }

    /** Opens the screen and returns each row's switch by the segment's name, in list order. */
    private static Map<String, Switch> open() {
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_segments);
        // The list fills after the segments load. getChildCount counts only the row views
        // currently attached, not the adapter's items, so rows that were not laid out would not be
        // returned.
        Eventually.until(() -> list.getChildCount() > 0);
        Map<String, Switch> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Keys are the row titles; two rows with the same title would keep only the later
            // switch.
            rows.put(((TextView) row.findViewById(R.id.tv_segmentos)).getText().toString(),
                    row.findViewById(R.id.switch_segment));
        }
        return rows;
    }
}
