/*
 * Checks the first-launch route: the splash screen hands over to the welcome screen, and the
 * welcome screen's start button then opens the map. Each step reads the Intent the previous
 * activity recorded and builds the next activity from it, so the test follows the same Intents the
 * app itself sends.
 */
package com.pelmelin.entumano;

import android.content.Intent;

import com.pelmelin.entumano.ui.map.AGSMapActivity;
import com.pelmelin.entumano.ui.splash.SplashActivity;
import com.pelmelin.entumano.ui.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void firstLaunchGoesThroughWelcomeToTheMap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of main-looper time lets the splash screen hand over before its started
        // Intent is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        welcome.findViewById(R.id.welcome_start_button).performClick();
        Intent map = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AGSMapActivity.class.getName(), map.getComponent().getClassName());
    }
}
