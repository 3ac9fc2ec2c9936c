/*
 * Drives the app from its first screen through at most five hand-overs and records what each one
 * shows. start builds an activity, runs its main looper, and prints the activity's visible texts
 * through print and the recursive collectTexts. It then presses the welcome button if the screen
 * has one and builds whatever activity the current one started, using the same Intent. The loop
 * ends early when nothing is started, and the picture is drawn from the decor view of whichever
 * activity was built last.
 */
package com.pelmelin.entumano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmelin.entumano.ui.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Android's part under Robolectric. It starts the replacement server, launches
 * SplashActivity through BoilerplateApplication, lets each screen run and starts the screen it
 * hands over to, printing each one, and saves a picture of the last one as target/app-start.png.
 * On the welcome screen it taps "Comenzar", as a first-time user would.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BoilerplateApplication.class)
public class AppStart {

    @BeforeClass
    public static void server() {
        // TestServer.get starts the server once and sets the URL system properties, so the server
        // is running before any activity is built.
        System.out.println("Replacement server at " + TestServer.get().url());
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five is only a cap, so a chain of screens that keep starting others cannot loop forever;
        // a screen that starts nothing ends the loop sooner.
        for (int screen = 0; screen < 5; screen++) {
            // Two seconds of looper time lets posts delayed up to that long run before the screen
            // is read or the next Intent is looked for.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            print(activity);
            // findViewById returns null on screens without this button, so only a screen that has
            // it gets the click.
            View start = activity.findViewById(R.id.welcome_start_button);
            if (start != null) {
                start.performClick();
            }
            // getNextStartedActivity removes the recorded Intent it returns; a null Intent, or one
            // naming no component, means there is no next screen to build.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The class is loaded by the name in the Intent's component and built with that
            // Intent, so extras put there by the previous screen reach the next one.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the picture covers the whole window
        // of the last screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs returns false without throwing when the directory already exists, so repeated
        // runs still reach the write below.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/app-start.png");
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree adds
        // no text at all.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so blank labels and empty fields print nothing; each text goes
        // on its own indented line under the activity name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
