/*
 * Drives the app inside Robolectric from one starting intent. On each hop it resolves the intent
 * to an activity of the package, builds it, waits for its background work and then treats the next
 * activity it started as the new intent, for at most five hops. The last activity that was not
 * finishing is the one whose texts are printed and whose screen is drawn; if all of them finished,
 * nothing is printed or saved.
 */
package com.melnofen.android.central;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnofen.stubs.SchoolServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test): starts the stand-in server, lets Robolectric start the app from
 * its manifest (or ExternalURIHandler with -Duri=LINK), follows the activities it opens, prints the
 * texts on screen and saves the screen as target/screen.png. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        SchoolServer.start();
        String link = System.getProperty("uri");
        Intent intent;
        // An empty -Duri= counts as absent, so the launcher intent restricted to the app's own
        // package is used.
        if (link == null || link.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        Activity shown = null;
        // The five-hop cap ends a chain of activities that keep starting one another, so a
        // forwarding loop cannot run forever.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("No activity of the app answers " + intent);
                break;
            }
            // When several activities answer, only the first one resolved is started.
            Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            System.out.println("Starting " + type.getSimpleName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            // An activity that finishes itself, such as one that only forwards, does not replace
            // the screen kept from an earlier hop.
            if (!activity.isFinishing()) {
                shown = activity;
            }
            // This is null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (shown == null) {
            return;
        }
        View decor = shown.getWindow().getDecorView();
        System.out.println("On screen (" + shown.getClass().getSimpleName() + "):");
        printTexts(decor);
        // Math.max(1, …) keeps a zero-sized decor view from making createBitmap throw, since it
        // rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }

    /** Lets background tasks finish and their results reach the main thread. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling the main looper and sleeping 100 ms give background threads
        // about three seconds to post their results. The last idle runs whatever was posted during
        // the final sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // Views that are INVISIBLE or GONE are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
