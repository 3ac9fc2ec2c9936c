/*
 * Drives the signed-in user's reports screen under Robolectric against the shared test server,
 * seeding reports on the server and then reading what its two tab pages show. Each test signs in
 * with its own email, so one test's reports never show up in the other's lists. The second test
 * holds the server's monitor to keep answers back while screens are torn down. It then waits for a
 * later screen to load before checking that neither destroyed screen kept a list or started a
 * report screen.
 */
package com.pelmelin.entumano.lists;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.ui.report.ReportActivity;
import com.pelmelin.entumano.ui.report.user_report.UserReportsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReportsTest {

    /**
     * Obtains the shared test server once, before any test runs, so it exists before the first
     * activity is built.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void privateReportInItsTabPublicTabEmptyAndTapOpensIt() {
        String email = "mis-reportes@example.org";
        TestSession.signIn(email);
        // The report is type 3, which the card titles "Basuras", with the true flag that puts it
        // in the private tab. It is stamped 2 * 3600_000 = 7,200,000 ms in the past, which the
        // card renders as "2 hours ago".
        int id = TestServer.get().addReport(email, 3, true, System.currentTimeMillis() - 2 * 3600_000L);

        UserReportsActivity activity = Robolectric.buildActivity(UserReportsActivity.class).setup().get();
        // The pages load asynchronously; once the manager holds two fragments, reading them by
        // index 0 (private) and 1 (public) below is valid.
        Eventually.until(() -> activity.getSupportFragmentManager().getFragments().size() == 2);

        TabLayout tabs = activity.findViewById(R.id.user_reports_tab_layout);
        assertEquals("Privados", tabs.getTabAt(0).getText().toString());
        assertEquals("Públicos", tabs.getTabAt(1).getText().toString());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        View privatePage = pages.get(0).getView();
        View publicPage = pages.get(1).getView();
        // The empty-list view is GONE on a page with items and VISIBLE on a page with none.
        assertEquals(View.GONE, privatePage.findViewById(R.id.empty_reports_list).getVisibility());
        assertEquals(View.VISIBLE, publicPage.findViewById(R.id.empty_reports_list).getVisibility());

        RecyclerView list = privatePage.findViewById(R.id.reports_recycler_view);
        View card = list.getChildAt(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Basuras", ((TextView) card.findViewById(R.id.report_tittle)).getText().toString());
        assertEquals("2 hours ago", ((TextView) card.findViewById(R.id.incident_date)).getText().toString());
        // Robolectric drawables remember the resource they were created from, so the icon is
        // compared by that id.
        assertEquals(R.drawable.baseline_lock_open,
                shadowOf(((ImageView) card.findViewById(R.id.privacy_icon)).getDrawable()).getCreatedFromResId());

        card.performClick();
        // The click may start the report screen only after a request, so the test polls with peek
        // and then consumes the intent with getNextStartedActivity.
        Eventually.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of matching some id.
        assertEquals(id, report.getIntExtra("incident_id", -1));
    }

    @Test
    public void screenLeftWhileItsListOrAReportLoadsShowsAndOpensNothing() {
        String email = "mis-reportes-sale@example.org";
        TestSession.signIn(email);
        TestServer.get().addReport(email, 3, true, System.currentTimeMillis());
        ActivityController<UserReportsActivity> listLoading;
        // The server answers nothing while its lock is held: the requests are still on their way.
        synchronized (TestServer.get()) {
            // The activity is built and destroyed inside the lock, so its list request is sent but
            // cannot be answered until the activity is gone.
            listLoading = Robolectric.buildActivity(UserReportsActivity.class).setup().pause().stop().destroy();
        }
        // This screen is built outside the lock, so its list loads and a card exists to click.
        ActivityController<UserReportsActivity> reportLoading = Robolectric.buildActivity(UserReportsActivity.class).setup();
        Eventually.until(() -> reportLoading.get().getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView list = reportLoading.get().getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.reports_recycler_view);
        synchronized (TestServer.get()) {
            // The click sends a report request that stays unanswered until the block ends, and by
            // then this screen is destroyed too.
            list.getChildAt(0).performClick();
            reportLoading.pause().stop().destroy();
        }
        UserReportsActivity later = Robolectric.buildActivity(UserReportsActivity.class).setup().get();
        Eventually.until(() -> later.getSupportFragmentManager().getFragments().size() == 2); // both have been answered by now

        // The late answers must not reach destroyed screens: the first keeps no private list, and
        // the second starts no report screen.
        assertNull(listLoading.get().obtainPrivateReports());
        assertNull(shadowOf(reportLoading.get()).peekNextStartedActivity());
    }
}
