/*
 * Tests how the app handles Firebase messaging events and sends its push token: a new token handed
 * to the messaging service, a direct GCM update through DataManager, the map screen sending the
 * token on resume, a university account registered as a device, and how notification and data-only
 * messages are shown. push delivers an intent, as the platform would, to whichever service the
 * manifest registers for MESSAGING_EVENT. sentFlag reads the preference set once the server has
 * the token. Emails carry System.nanoTime, so each test's token record on the shared server is its
 * own.
 */
package com.pelmelin.entumano.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmelin.entumano.BoilerplateApplication;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.fcm.RegistrationIntentService;
import com.pelmelin.entumano.data.local.PreferencesHelper;
import com.pelmelin.entumano.data.local.PreferencesStore;
import com.pelmelin.entumano.data.model.RegID;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.notification.NotificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Delivers an event as the push service does: to the service the manifest registers for MESSAGING_EVENT. */
    private static Service push(Intent event) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Restricting the lookup to this app's package keeps other packages' messaging services
        // out of the match.
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // asSubclass throws ClassCastException if the registered class is not a Service.
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        // create() then startCommand(flags 0, startId 1) runs onCreate and onStartCommand with the
        // event; the service is returned so a test can inspect what it started.
        return Robolectric.buildService(type, event).create().startCommand(0, 1).get();
    }

    private static boolean sentFlag() {
        // Reads the app's own preference file; the result is false until the key has been written.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(PreferencesHelper.PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean("sentTokenToServer", false);
    }

    @Test
    public void newTokenIsSentToTheApi() throws Exception {
        String email = "token" + System.nanoTime() + "@example.com";
        TestSession.signIn(email);
        // The token comes from FirebaseInstanceId, so the value the app sends can be compared with
        // what the server stores.
        String token = FirebaseInstanceId.getInstance().getToken();

        Service service = push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
        // Robolectric records started services without running them, so RegistrationIntentService
        // is checked by class name and then run by hand below.
        Intent started = shadowOf(service).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);

        // Both the server's record and the local flag must be set; either one alone does not end
        // the wait.
        Eventually.until(() -> token.equals(TestServer.get().fcmToken(email)) && sentFlag());
    }

    @Test
    public void gcmRegistrationIsSentToTheApi() {
        String email = "gcm" + System.nanoTime() + "@example.com";
        TestSession.signIn(email);
        DataManager dataManager = BoilerplateApplication.get(RuntimeEnvironment.getApplication()).getComponent().dataManager();

        // blockingFirst waits for the first emitted response, so the server already holds the id
        // when the next assert reads it.
        assertTrue(dataManager.updateGcm(new RegID("gcm-" + email)).blockingFirst().isSuccessful());
        assertEquals("gcm-" + email, TestServer.get().fcmToken(email));
    }

    @Test
    public void mapOnResumeSendsTheTokenWhenSignedIn() {
        String email = "resume" + System.nanoTime() + "@example.com";
        TestSession.signIn(email);

        // setup() runs onResume with a signed-in session, which starts RegistrationIntentService.
        AGSMapActivity map = Robolectric.buildActivity(AGSMapActivity.class).setup().get();

        Intent started = shadowOf(map).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        String token = FirebaseInstanceId.getInstance().getToken();
        Eventually.until(() -> token.equals(TestServer.get().fcmToken(email)) && sentFlag());
    }

    @Test
    public void universityUserIsRegisteredWithItsDevice() {
        // The store is a process-wide singleton: start from a fresh install's state.
        PreferencesStore.getInstance().clear();
        String email = "ana" + System.nanoTime() + "@unal.edu.co";
        TestSession.signIn(email);
        PreferencesStore.getInstance().setIsUnalUser(); // as sign-in does for a university address

        // Setting up the map is the only step here; no service is run by hand.
        Robolectric.buildActivity(AGSMapActivity.class).setup();

        String token = FirebaseInstanceId.getInstance().getToken();
        AtomicReference<JsonObject> device = new AtomicReference<>();
        // Scans every device the server holds for the one with this token, and waits until it is
        // there and the store records the token as sent.
        Eventually.until(() -> {
            for (JsonElement d : TestServer.get().devices()) {
                if (token.equals(d.getAsJsonObject().get("firebaseToken").getAsString())) {
                    device.set(d.getAsJsonObject());
                }
            }
            return device.get() != null && PreferencesStore.getInstance().isFCMTokenSent();
        });
        // The server's id for this account must be the id the store keeps and the user the device
        // record points to.
        String id = TestServer.get().notificationUser(email).get("id").getAsString();
        assertEquals(id, PreferencesStore.getInstance().getMyId());
        assertEquals(id, device.get().get("user").getAsString());
        assertEquals("android", device.get().get("os").getAsString());
    }

    @Test
    public void messageShowsANotificationThatOpensIt() throws Exception {
        // An earlier message left unread: the tap still opens the one the notification shows.
        push(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/general").putExtra("title", "Cierre de biblioteca").putExtra("body", "Hoy"));
        push(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/general").putExtra("title", "Corte de agua").putExtra("body", "Mañana en el campus"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification is read; the assertions below require that tapping it opens
        // the second message's title and body.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("General", notification.getChannelId());
        // The PendingIntent's saved intent is what a tap would launch, so the activity is built
        // from it directly.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        assertEquals("Corte de agua", ((TextView) activity.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals("Mañana en el campus",
                ((TextView) activity.findViewById(R.id.tv_info_notification)).getText().toString());
        assertEquals("Universidad Nacional", ((TextView) activity.findViewById(R.id.tv_university)).getText().toString());

        // The toolbar's navigation button is an ImageButton child, so clicking each such child
        // presses it; the press must lead back to the map.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(AGSMapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageIsDropped() throws Exception {
        android.os.Bundle data = new android.os.Bundle();
        data.putString("idReport", "7");
        // The message has a data bundle but no title or body extras.
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/general").putExtra("data", data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
