/*
 * Walks the launch chain with no ad server: SplashActivityStatApp ignores Back and after 2000 ms
 * starts SplashActivity and finishes; SplashActivity has a loaded interstitial in Utils once set
 * up, and after another 2000 ms starts MenuActivity and finishes.
 */
package com.raldatro.sad.urdu.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void noAdServer() {
        // Nothing listens here: the ad settings request fails at once and changes nothing.
        AdShowingService.baseUrl = "http://127.0.0.1:9/";
        // Cleared so the assertions see the interstitial this launch loads, not one left by an
        // earlier test.
        Utils.adMobInterstitial = null;
    }

    @Test
    public void launcherReachesMenuWithInterstitialLoading() {
        ActivityController<SplashActivityStatApp> first =
                Robolectric.buildActivity(SplashActivityStatApp.class).setup();
        first.get().onBackPressed();
        // Back during the first splash does not finish it.
        assertFalse(first.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.get().isFinishing());

        // Built with the intent the first splash started, as the system would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertNotNull(Utils.adMobInterstitial);
        assertTrue(Utils.adMobInterstitial.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MenuActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
