/*
 * Robolectric tests of the settings screen against the shared test server. They check the
 * signed-in account's name and picture, where each row leads, and that the channels row shows only
 * for a university account. They also check that a lost session sends the user back to the map.
 * The preference store is cleared before each test. The jpeg helper makes small images, and
 * ProfileSettingsTest uses it too.
 */
package com.pelmelin.entumano.settings;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelin.entumano.BoilerplateApplication;
import com.pelmelin.entumano.Eventually;
import com.pelmelin.entumano.R;
import com.pelmelin.entumano.TestServer;
import com.pelmelin.entumano.TestSession;
import com.pelmelin.entumano.data.DataManager;
import com.pelmelin.entumano.data.local.PreferencesStore;
import com.pelmelin.entumano.ui.channelNotification.ChannelsActivity;
import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.map.MapPresenter;
import com.pelmelin.entumano.ui.ownership.OwnershipSettingsActivity;
import com.pelmelin.entumano.ui.profile_settings.ProfileSettingsActivity;
import com.pelmelin.entumano.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    // The store is a process-wide singleton: start from a fresh install's state.
    @Before
    public void freshStore() {
        // Runs before each test, so a university flag or user id left by one test cannot change
        // the channels row in another.
        PreferencesStore.getInstance().clear();
    }

    @Test
    public void universityAccountSeesItsProfileAndTheRowsIncludingChannels() throws IOException {
        String email = "ana-ajustes@unal.edu.co";
        TestServer.get().createUser(email, TestSession.PASSWORD, "Ana Ajustes");
        // The stored picture is 7 pixels wide; that width is how the test recognises it once it is
        // shown.
        TestServer.get().setPicture(email, jpeg(7, 5));
        TestSession.signIn(email);
        new MapPresenter(dataManager()).getUnalUserFromServer(); // the map keeps a university e-mail

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Ana Ajustes", ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        ImageView picture = settings.findViewById(R.id.user_pic);
        // Picasso hands its results over in batches after a short delay: let the clock run.
        Eventually.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Any other drawable gives -1 through width(), so the wait goes on until the server's
            // picture has replaced any placeholder.
            return width(picture.getDrawable()) == 7;
        });

        settings.findViewById(R.id.profileClickeable).performClick();
        // next() takes the next started intent off the queue, so each click is checked against the
        // activity it alone started.
        assertEquals(ProfileSettingsActivity.class.getName(), next(settings));
        settings.findViewById(R.id.propertyClickeable).performClick();
        assertEquals(OwnershipSettingsActivity.class.getName(), next(settings));
        View channels = settings.findViewById(R.id.segments);
        assertEquals(View.VISIBLE, channels.getVisibility());
        channels.performClick();
        assertEquals(ChannelsActivity.class.getName(), next(settings));
    }

    @Test
    public void otherAccountsGetNoChannelsRowAndLosingTheSessionGoesBackToTheMap() {
        TestSession.signIn("beto-ajustes@example.org");
        new MapPresenter(dataManager()).getUnalUserFromServer();

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // The row is INVISIBLE rather than GONE, so it still takes up its space in the layout.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.segments).getVisibility());

        dataManager().signOut();
        // Pausing and resuming makes the screen check the session again. With no session left, it
        // must start the map and finish itself.
        controller.pause().resume();
        assertEquals(AGSMapActivity.class.getName(), next(settings));
        assertTrue(settings.isFinishing());
    }

    private static DataManager dataManager() {
        return BoilerplateApplication.get(RuntimeEnvironment.getApplication()).getComponent().dataManager();
    }

    private static String next(SettingsActivity settings) {
        // If nothing was started, getNextStartedActivity gives null, and the test fails with a
        // NullPointerException instead of a failed assertion.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    private static int width(Drawable drawable) {
        // Any drawable that is not a bitmap, including null, gives -1.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image uses an RGB type with no alpha channel, which ImageIO's JPEG writer accepts. A
        // new BufferedImage has all pixels at zero, so the picture is black; only its size matters
        // to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
