/*
 * Follows the app from its launcher activity through each activity it starts until one starts no
 * other, then prints that last activity's name and the texts of its visible views. Each activity
 * is set up with the intent that started it, then given 3 seconds of main-looper time before its
 * next started intent is read from its shadow. The ad settings request runs inline, and ads.url,
 * when given, replaces AdShowingService.baseUrl before the first activity starts.
 */
package com.raldatro.sad.urdu.poetry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * The start: plays the host's part. It takes the launcher activity from the manifest, starts it,
 * lets the splash delays pass and prints the screen that the app reaches. Not part of the test
 * run; README gives its command. -Dads.url=http://127.0.0.1:PORT/ points the ad settings at the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        if (System.getProperty("ads.url") != null) {
            AdShowingService.baseUrl = System.getProperty("ads.url");
        }
        // The ad settings request runs to its end before the splash goes on, as on a quick network.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Ends when an activity starts nothing within its 3 s; activity then holds the screen the
        // app stays on.
        while (intent != null) {
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Longer than the 2000 ms each splash waits, so a splash has always handed over before
            // the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth first and stops at any view that is not VISIBLE, so nothing inside
     * a hidden view prints, and the house-ad marker appears only while out_ad_layout shows.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view.getId() == R.id.out_ad_layout) {
            System.out.println("  (house ad shown)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
