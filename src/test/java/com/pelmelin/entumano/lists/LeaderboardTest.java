/*
 * Checks the leaderboard screen against users and reports seeded on the replacement server.
 * citizen creates each user with a city and one report per given time; pick selects a spinner
 * entry by its label and lets the answers arrive; rows reads the table back as text. The io
 * scheduler is replaced by the trampoline for each test, so every spinner choice can be checked
 * straight after idling the main looper.
 */
package com.pelmelin.entumano.lists;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.ui.leaderboard.LeaderboardActivity;
import com.pelmelin.entumano.ui.leaderboard.SuperCitizenHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private static final long NOW = System.currentTimeMillis();
    /**
     * 400 days back keeps these reports out of the current period, so they count only in the
     * history.
     */
    private static final long LAST_YEAR = NOW - 400L * 24 * 3600_000L;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    // The screen loads the board twice at start (once itself, once from the date spinner); running
    // the requests in place keeps the order of the answers fixed.
    @Before
    public void requestsInPlace() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void currentPeriodAndHistoryPerCountryTopThreeAsSuperRows() {
        // Each report is worth 10 points on the board, so Ana's three current reports give 30 and
        // Beto's two give 20.
        citizen("ana", "Ana", "Montevideo, Uruguay", NOW, NOW, NOW);
        citizen("beto", "Beto", "Salto, Uruguay", NOW, NOW);
        citizen("carla", "Carla", "Montevideo, Uruguay", NOW);
        citizen("dora", "Dora", "Montevideo, Uruguay", LAST_YEAR, LAST_YEAR);
        citizen("eva", "Eva", "Asunción, Paraguay", LAST_YEAR);

        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        idle();
        Spinner countries = activity.findViewById(R.id.countries_leaderboard_spinner);
        Spinner dates = activity.findViewById(R.id.dates_leaderboard_spinner);
        RecyclerView table = activity.findViewById(R.id.recyclerView);
        View empty = activity.findViewById(R.id.table_empty_layout);

        pick(countries, "Uruguay");
        // Every Uruguay user with current reports is in the top three, so every row uses the
        // super-citizen layout.
        assertEquals(Arrays.asList("*Ana 30", "*Beto 20", "*Carla 10"), rows(table));
        pick(countries, "Paraguay");
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Eva's only report is from last year, so Paraguay's current board is empty and the empty
        // layout shows instead.
        assertEquals(Collections.emptyList(), rows(table));

        pick(dates, "Histórico");
        // Paraguay is chosen again after the period changes, so the check reads the history for
        // that country.
        pick(countries, "Paraguay");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList("*Eva 10"), rows(table));
        pick(countries, "Uruguay");
        // In the history Dora's two old reports give 20 and tie Beto; only the first three rows
        // get the super layout, so Carla in fourth place has the plain row.
        assertEquals(Arrays.asList("*Ana 30", "*Beto 20", "*Dora 20", "Carla 10"), rows(table));
    }

    @Test
    public void leavingWhileTheBoardLoadsIsQuiet() {
        citizen("fede", "Fede", "Rosario, Argentina", NOW, LAST_YEAR);
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // what would end the app on a device
        // create() alone builds the screen and starts its loading without starting or resuming the
        // activity.
        ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class).create();
        Spinner countries = controller.get().findViewById(R.id.countries_leaderboard_spinner);
        Spinner dates = controller.get().findViewById(R.id.dates_leaderboard_spinner);
        // Position 1 of the dates spinner is the history, so a second load is in flight alongside
        // the first.
        dates.getOnItemSelectedListener().onItemSelected(dates, null, 1, 1); // the history as well

        controller.destroy(); // before the answers reach the main thread
        idle();
        // The country spinner stays empty, so no answer was applied to the destroyed screen, and
        // nothing reached the error handler.
        assertEquals(0, countries.getCount());
        assertEquals(Collections.emptyList(), crashes);
    }

    private static void citizen(String user, String name, String city, long... reports) {
        String email = user + "-tabla@example.org";
        TestServer.get().createUser(email, "secreto1", name);
        JsonObject profile = new JsonObject();
        profile.addProperty("city", city);
        TestServer.get().updateUser(email, profile);
        for (long time : reports) {
            TestServer.get().addReport(email, 1, false, time);
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals, so the spinner must hold the label strings
            // themselves.
            if (item.equals(spinner.getItemAtPosition(i))) {
                // The selection listener runs through the main looper, so idling afterwards lets
                // the reload reach the table before the caller reads it.
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Name and points of each row, marked with * when it uses the "super citizen" layout. */
    private static List<String> rows(RecyclerView table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // The holder's class tells super-citizen rows from plain ones, because both kinds of
            // row show a name and points.
            rows.add((table.getChildViewHolder(row) instanceof SuperCitizenHolder ? "*" : "")
                    + ((TextView) row.findViewById(R.id.user_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.ctzen_points)).getText());
        }
        return rows;
    }
}
