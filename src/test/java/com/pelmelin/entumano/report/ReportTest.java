/*
 * Drives the report screen against the shared TestServer and checks both what it shows and what
 * reaches the server. Reports are seeded with reportBy, other accounts act through asOther's raw
 * HTTP calls, and open builds ReportActivity from an intent (an id extra, a view link or the
 * open_report action) and waits until it has loaded. Tests then read the screen through texts,
 * list and joinCount and the server through publication and lastComment, covering text, photo and
 * PDF comments, failed uploads, joining, closing, deleting and sharing, and screens destroyed,
 * recreated or stacked while requests are pending. email appends System.nanoTime to keep accounts
 * apart between calls.
 */
package com.pelmelin.entumano.report;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.google.gson.JsonArray;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.data.model.Comment;
import com.pelmelin.entumano.data.model.InnerFile;
import com.pelmelin.entumano.data.model.Publication;
import com.pelmelin.entumano.ui.landing.LandingActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.report.DetailAdapter;
import com.pelmelin.entumano.ui.report.ReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A report's screen (jobs J20-J27) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static String email(String who) {
        // For example, the two email("autor") calls in the stacked-screens test give two different
        // authors.
        return who + System.nanoTime() + "@example.com";
    }

    /** A public "Vía en mal estado" report in Bogotá by a new account; returns its id. */
    private static int reportBy(String author) {
        TestServer.get().createUser(author, TestSession.PASSWORD, "Luis Gómez");
        return TestServer.get().addReport(author, 1, false, System.currentTimeMillis());
    }

    /** Another account calls the API, as that user's own app would. */
    private static void asOther(String email, String method, String path, String json) throws Exception {
        // Creates the account only when the server lacks it, so an address that is already signed
        // in can be passed too, as the join test does.
        if (TestServer.get().user(email) == null) TestServer.get().createUser(email, TestSession.PASSWORD, "Marta Ruiz");
        // The request carries the server's session for that account in the X-JCHG header, so it
        // acts as that user while the app stays signed in as someone else.
        Request request = new Request.Builder().url(TestServer.get().url() + path)
                .header("X-JCHG", TestServer.get().sessionFor(email))
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        // Closing the response releases its connection; a non-2xx answer fails the test here.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    private static ReportActivity open(Intent intent) {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // The report counts as loaded once getdController() is non-null and the toolbar menu has
        // items.
        Eventually.until(() -> activity.getdController() != null && menu(activity).size() > 0);
        return activity;
    }

    private static Intent byId(int id) {
        // The id travels as an int extra named incident_id; the open_report path instead sends
        // id_incident as a String.
        return new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("incident_id", id);
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.report_toolbar)).getMenu();
    }

    private static String texts(View view) {
        // Collects, depth first, the text of every TextView under the view, each followed by a
        // newline; a header "A" and one comment "B" give "A\nB\n", so contains() checks the whole
        // list at once.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String joinCount(Activity activity) {
        return ((TextView) activity.findViewById(R.id.actionbar_join_report_textview)).getText().toString();
    }

    private static JsonObject lastComment(int id) {
        JsonArray comments = TestServer.get().publication(id).getAsJsonArray("comments");
        // Null when the report has no comments, otherwise the last one in the server's list.
        return comments.size() == 0 ? null : comments.get(comments.size() - 1).getAsJsonObject();
    }

    @Test
    public void ownReportSignedInShowsHeaderCommentsAndTheYellowMenu() throws Exception {
        String me = email("ana");
        int id = reportBy(me);
        // Another account comments first, so the report is no longer untouched when its author
        // opens it.
        asOther(email("vecino"), "PUT", "/api/v2/comment", "{\"id_incident\":" + id + ",\"text\":\"A mi también\"}");
        TestSession.signIn(me);

        ReportActivity activity = open(byId(id));

        assertTrue(((Toolbar) activity.findViewById(R.id.report_toolbar)).getTitle().toString().contains("Vía en mal estado"));
        // Two rows: the report's header and the one comment.
        Eventually.until(() -> list(activity).getChildCount() == 2);
        assertTrue(texts(list(activity)).contains("Luis Gómez"));
        assertTrue(texts(list(activity)).contains("A mi también"));
        assertNotNull(menu(activity).findItem(R.id.close_report)); // someone commented: yellow
    }

    @Test
    public void linkSignedOutShowsThePublicReportAndJoiningLeadsToSignIn() {
        int id = reportBy(email("autor"));
        // The link must resolve to ReportActivity through the manifest, which is checked before
        // the screen is built.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.reports.example/report/" + id));
        assertEquals(ReportActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        // setClass makes the intent explicit while keeping the link's data, the only place this
        // intent carries the report id.
        ReportActivity activity = open(link.setClass(RuntimeEnvironment.getApplication(), ReportActivity.class));
        Eventually.until(() -> texts(list(activity)).contains("Luis Gómez"));
        // Signed out, no close item is offered.
        assertNull(menu(activity).findItem(R.id.close_report));

        activity.findViewById(R.id.actionbar_join_report_image).performClick();
        // Joining while signed out leads to sign-in and leaves the server's affected count at 0.
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, TestServer.get().publication(id).get("affected_num").getAsInt());
    }

    @Test
    public void openReportActionShowsSomeoneElsesReportAsJoined() throws Exception {
        String me = email("ana");
        int id = reportBy(email("autor"));
        TestSession.signIn(me);
        // The signed-in account follows the report on the server before the screen opens, so the
        // screen should open already joined.
        asOther(me, "GET", "/api/incident/follow/" + id, null);

        Intent notification = new Intent("open_report").putExtra("id_incident", String.valueOf(id));
        ReportActivity activity = open(notification.setClass(RuntimeEnvironment.getApplication(), ReportActivity.class));

        assertEquals("1", joinCount(activity));
        assertEquals("Ya te uniste", activity.findViewById(R.id.actionbar_join_report_image).getContentDescription());
    }

    @Test
    public void textCommentIsSentAndAddedToTheList() {
        int id = reportBy(email("autor"));
        TestSession.signIn(email("ana"));
        ReportActivity activity = open(byId(id));

        ((EditText) activity.findViewById(R.id.comment_Box)).setText("  Sigue igual  ");
        activity.findViewById(R.id.send_button).performClick();

        Eventually.until(() -> texts(list(activity)).contains("Sigue igual"));
        assertEquals("Sigue igual", lastComment(id).get("text").getAsString());
        // A comment by someone other than the author moves the report to yellow.
        assertEquals("yellow", TestServer.get().publication(id).get("state").getAsString());
    }

    @Test
    public void commentAfterTheScreenIsRecreatedGoesToTheReport() {
        int id = reportBy(email("autor"));
        TestSession.signIn(email("ana"));
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, byId(id)).setup();
        Eventually.until(() -> controller.get().getdController() != null);
        // recreate() replaces the activity, so every later lookup goes through the new instance
        // from get().
        ReportActivity activity = controller.recreate().get(); // e.g. rotated

        ((EditText) activity.findViewById(R.id.comment_Box)).setText("Sigue igual");
        activity.findViewById(R.id.send_button).performClick();

        Eventually.until(() -> texts(list(activity)).contains("Sigue igual"));
        assertEquals("Sigue igual", lastComment(id).get("text").getAsString());
    }

    @Test
    public void screenLeftBeforeItsReportArrivesIsNotFilled() {
        int id = reportBy(email("autor"));
        ActivityController<ReportActivity> left;
        // The server answers nothing while its lock is held: the report is still on its way.
        synchronized (TestServer.get()) {
            // create() sends the load, and destroy() ends the screen while the lock still holds
            // its answer back.
            left = Robolectric.buildActivity(ReportActivity.class, byId(id)).create().destroy();
        }
        open(byId(id)); // a later screen has had the same report by now

        // The destroyed screen must not have taken its late answer: its controller stays null.
        assertNull(left.get().getdController());
    }

    @Test
    public void commentOnTheFirstScreenAfterASecondOneOverItIsClosedGoesToTheFirst() {
        int first = reportBy(email("autor"));
        int second = reportBy(email("autor"));
        TestSession.signIn(email("ana"));
        ActivityController<ReportActivity> under = Robolectric.buildActivity(ReportActivity.class, byId(first)).setup();
        Eventually.until(() -> menu(under.get()).size() > 0);
        Intent notification = new Intent("open_report").putExtra("id_incident", String.valueOf(second));
        // The steps below follow a second report opened on top: the first pauses, the second is
        // set up, then the first stops; going back reverses this, and the second is destroyed
        // last.
        under.pause();
        ActivityController<ReportActivity> over = Robolectric.buildActivity(ReportActivity.class,
                notification.setClass(RuntimeEnvironment.getApplication(), ReportActivity.class)).setup();
        Eventually.until(() -> menu(over.get()).size() > 0);
        under.stop();

        over.pause(); // back
        under.restart().resume();
        over.stop().destroy();
        ReportActivity activity = under.get();
        ((EditText) activity.findViewById(R.id.comment_Box)).setText("Casi me caigo ahí anoche");
        activity.findViewById(R.id.send_button).performClick();

        Eventually.until(() -> texts(list(activity)).contains("Casi me caigo ahí anoche"));
        // The comment must land on the first report, not on the screen that was set up last.
        assertEquals("Casi me caigo ahí anoche", lastComment(first).get("text").getAsString());
    }

    /** Each row shows only what its own content has, also a row bound before to another comment. */
    @Test
    public void rowsShowNoPictureOrFileTheirContentLacks() {
        int id = reportBy(email("autor"));
        ReportActivity activity = open(byId(id));
        JsonObject json = TestServer.get().publication(id);
        // The header reads the report's photo_user and file; removing both gives a header with
        // neither.
        json.remove("photo_user");
        json.remove("file");
        Publication publication = new Gson().fromJson(json, Publication.class);
        Comment withBoth = new Comment();
        withBoth.setPhoto_user("http://127.0.0.1:1/marta.jpg");
        withBoth.setInnerFile(new InnerFile("image/jpeg", "http://127.0.0.1:1/hueco.jpg"));
        // Position 0 is the header, 1 the comment with a user photo and a file, and 2 a comment
        // with neither.
        publication.setComments(new ArrayList<>(Arrays.asList(withBoth, new Comment())));
        DetailAdapter adapter = new DetailAdapter(activity, publication);

        // The test passes view type 0 for the header holder and 1 for a comment row.
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(list(activity), 0);
        adapter.onBindViewHolder(header, 0);
        assertEquals(View.GONE, header.itemView.findViewById(R.id.thumbnail).getVisibility());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list(activity), 1);
        adapter.onBindViewHolder(row, 1);
        // Binding position 2 into the holder that showed position 1 must clear its thumbnail and
        // put back the placeholder user picture.
        adapter.onBindViewHolder(row, 2); // the row recycled for a comment with neither
        assertEquals(View.GONE, row.itemView.findViewById(R.id.cThumbnail).getVisibility());
        assertEquals(R.drawable.placeholder,
                shadowOf(((ImageView) row.itemView.findViewById(R.id.cUserpic)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void commentOfOnlySpacesIsNotSent() {
        int id = reportBy(email("autor"));
        TestSession.signIn(email("ana"));
        ReportActivity activity = open(byId(id));

        ((EditText) activity.findViewById(R.id.comment_Box)).setText("   ");
        activity.findViewById(R.id.send_button).performClick();

        // The progress bar never appears and the server has no comment, so nothing was sent.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertNull(lastComment(id));
    }

    /** Picks a file through the picker's dialog button; returns the request it started. */
    private static ShadowActivity.IntentForResult pick(ReportActivity activity, int button) {
        // With the storage permission already granted, the attachment button goes straight to the
        // picker dialog.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.attachment_button).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(button).performClick();
        // The request is returned so the test can answer it with receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void photoCommentIsUploadedAndShowsItsThumbnail() throws Exception {
        int id = reportBy(email("autor"));
        TestSession.signIn(email("ana"));
        ReportActivity activity = open(byId(id));
        File photo = new File(activity.getCacheDir(), "hueco.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40x30 PNG is written so the upload has image bytes to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ShadowActivity.IntentForResult gallery = pick(activity, R.id.attachpicture_button);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Eventually.until(() -> list(activity).getChildCount() == 2);
        View row = list(activity).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cThumbnail).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pdf_button).getVisibility());
        JsonObject file = lastComment(id).getAsJsonObject("file");
        // The server records image/jpeg even though a PNG was picked.
        assertEquals("image/jpeg", file.get("contentType").getAsString());
        // The uploaded bytes are stored under the URL the comment holds.
        assertNotNull(TestServer.get().fileBytes(file.get("url").getAsString()));
    }

    @Test
    public void pdfCommentIsUploadedAndItsButtonOpensTheFile() throws Exception {
        int id = reportBy(email("autor"));
        TestSession.signIn(email("ana"));
        ReportActivity activity = open(byId(id));
        File pdf = new File(activity.getCacheDir(), "factura.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 factura".getBytes());
        // The device has a viewer for web files.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // Registers that viewer for http VIEW intents so the PDF button's intent resolves to it.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        ShadowActivity.IntentForResult documents = pick(activity, R.id.attachpdf_button);
        shadowOf(activity).receiveResult(documents.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));

        Eventually.until(() -> list(activity).getChildCount() == 2);
        View pdfButton = list(activity).getChildAt(1).findViewById(R.id.pdf_button);
        assertEquals(View.VISIBLE, pdfButton.getVisibility());
        pdfButton.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The started intent's data is the file's URL on the server, and the bytes stored there
        // equal the picked file.
        assertEquals("%PDF-1.4 factura", new String(TestServer.get().fileBytes(opened.getDataString())));
        assertEquals("application/pdf", lastComment(id).getAsJsonObject("file").get("contentType").getAsString());

        // A provider that streams the document (a pipe) has only part of it ready when it is read.
        File stream = new File(activity.getCacheDir(), "factura-2.pdf");
        // mkfifo makes a named pipe and exits with 0 once it exists; opening the pipe for writing
        // blocks until the app opens it to read.
        assertEquals(0, new ProcessBuilder("mkfifo", stream.getPath()).start().waitFor());
        // The writer sends the first part, pauses 300 ms, then sends the rest; the upload passes
        // only if it reads until the pipe closes, not just what was ready at first.
        new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(stream)) {
                out.write("%PDF-1.4 ".getBytes());
                Thread.sleep(300);
                out.write("factura 2".getBytes());
            } catch (Exception e) {
                // The picker closed the pipe before the end: the check below fails.
            }
        }).start();
        documents = pick(activity, R.id.attachpdf_button);
        shadowOf(activity).receiveResult(documents.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(stream)));
        // Two comments are expected on the server, the earlier PDF and this one, with the last
        // carrying a file.
        Eventually.until(() -> TestServer.get().publication(id).getAsJsonArray("comments").size() == 2
                && lastComment(id).has("file"));
        assertEquals("%PDF-1.4 factura 2",
                new String(TestServer.get().fileBytes(lastComment(id).getAsJsonObject("file").get("url").getAsString())));
    }

    @Test
    public void failedUploadOpensOneRetryDialog() throws Exception {
        int id = reportBy(email("autor"));
        TestSession.signIn(email("ana"));
        ReportActivity activity = open(byId(id));
        File empty = new File(activity.getCacheDir(), "vacia.pdf");
        assertTrue(empty.createNewFile()); // the server refuses an empty attachment

        ShadowActivity.IntentForResult documents = pick(activity, R.id.attachpdf_button);
        shadowOf(activity).receiveResult(documents.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));

        // Any toast marks the failure as handled, after which the dialogs are counted.
        Eventually.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Counts only dialogs still showing, so exactly one retry dialog is open.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals(activity.getString(R.string.retry_comment_image_content),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        // Only the header row: the failed comment was not added.
        assertEquals(1, list(activity).getChildCount());
    }

    @Test
    public void joiningSomeoneElsesReportCountsMeIn() {
        int id = reportBy(email("autor"));
        TestSession.signIn(email("ana"));
        ReportActivity activity = open(byId(id));
        assertEquals("0", joinCount(activity));

        activity.findViewById(R.id.actionbar_join_report_image).performClick();

        // The count is polled because it changes only after the server answers.
        Eventually.until(() -> "1".equals(joinCount(activity)));
        assertEquals("Te uniste al reporte", ShadowToast.getTextOfLatestToast());
        JsonObject publication = TestServer.get().publication(id);
        assertEquals(1, publication.get("affected_num").getAsInt());
        // Joining, like commenting, moves the report to yellow.
        assertEquals("yellow", publication.get("state").getAsString());
    }

    @Test
    public void closingMyYellowReportTurnsItGreen() {
        String me = email("ana");
        int id = reportBy(me);
        // The report is set to yellow before it opens so the close item is offered.
        TestServer.get().setReportState(id, "yellow");
        TestSession.signIn(me);
        ReportActivity activity = open(byId(id));

        shadowOf(activity).clickMenuItem(R.id.close_report);

        // Waits until the menu has been rebuilt without the close item; size() > 0 rules out
        // catching it while empty.
        Eventually.until(() -> menu(activity).findItem(R.id.close_report) == null && menu(activity).size() > 0);
        assertEquals("Reporte cerrado", ShadowToast.getTextOfLatestToast());
        assertEquals("green", TestServer.get().publication(id).get("state").getAsString());
    }

    private static List<Object> incidentsOnMap(AGSMapActivity map) {
        List<Object> ids = new ArrayList<>();
        // The chain ends at the ArcGIS map's operational layers; only FeatureLayers are read,
        // collecting each feature's incident_id attribute.
        for (Layer layer : map.getMap().getMap().getOperationalLayers()) {
            if (!(layer instanceof FeatureLayer)) continue;
            for (Feature f : ((FeatureLayer) layer).getFeatureTable().getFeaturesOfStandIn()) {
                ids.add(f.getAttributes().get("incident_id"));
            }
        }
        return ids;
    }

    @Test
    public void deletingMyRedReportGoesBackToTheMapWithoutIt() {
        String me = email("ana");
        int id = reportBy(me);
        TestSession.signIn(me);
        // commit() writes synchronously, so the location is stored before the map is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOCATION", 0).edit()
                .putString("lat", "4.6097").putString("lon", "-74.0817").commit();
        ActivityController<AGSMapActivity> mapController = Robolectric.buildActivity(AGSMapActivity.class).setup();
        AGSMapActivity map = mapController.get();
        // The report must be on the map first, or its absence at the end would prove nothing.
        Eventually.until(() -> incidentsOnMap(map).contains(id));

        ReportActivity activity = open(byId(id));
        shadowOf(activity).clickMenuItem(R.id.delete_report);

        Eventually.until(activity::isFinishing);
        assertNull(TestServer.get().publication(id));
        // The finishing screen must start the map with an intent, which newIntent below delivers
        // to the map that is already open.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the map is not told", back);
        assertEquals(AGSMapActivity.class.getName(), back.getComponent().getClassName());
        mapController.newIntent(back);
        // After that intent, the deleted report is no longer among the map's features.
        assertFalse(incidentsOnMap(map).contains(id));
    }

    @Test
    public void sharingTellsTheServerAndOpensTheShareSheet() {
        int id = reportBy(email("autor"));
        TestSession.signIn(email("ana"));
        ReportActivity activity = open(byId(id));
        // The system's chooser.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers the chooser so the share intent resolves.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);

        shadowOf(activity).clickMenuItem(R.id.share);

        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        // The chooser wraps the SEND intent as EXTRA_INTENT, and its text names the report id.
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mira el reporte número " + id + " en Bogotá, publicado en En tu mano", send.getStringExtra(Intent.EXTRA_TEXT));
        // The share is also counted on the server, exactly once.
        Eventually.until(() -> TestServer.get().shareCount(id) == 1);
    }
}
