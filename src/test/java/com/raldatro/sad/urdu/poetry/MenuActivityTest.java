/*
 * Covers MenuActivity: its buttons open the list screen, Play Store pages and a share chooser;
 * Back shows and replaces the loaded interstitial; the house-ad overlay, shown when Utils.menu_ad
 * is "true", loads Utils.ad_img_link with Picasso, opens the store page of Utils.app_url when
 * tapped and hides on tap or cross; and shareThroughSDCard writes a file to external storage and
 * shares it.
 */
package com.raldatro.sad.urdu.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * The settings and shared interstitial are static and outlive each test, so they are cleared
     * first.
     */
    @Before
    public void noSettings() {
        Utils.menu_ad = null;
        Utils.adMobInterstitial = null;
    }

    /**
     * Unwraps the intent a chooser offers, failing when the started intent is not a chooser.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(menu);
        // With menu_ad null the house-ad overlay stays hidden; the banner is the first child of
        // add.
        assertEquals(View.GONE, menu.findViewById(R.id.out_ad_layout).getVisibility());
        assertTrue(((ViewGroup) menu.findViewById(R.id.add)).getChildAt(0) instanceof AdView);

        menu.titleclick(null);
        assertEquals(GridOrListActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        menu.moreclick(null);
        // The more button searches the store by publisher name.
        assertEquals("market://search?q=pub:\"Sample+Publisher\"",
                shadow.getNextStartedActivity().getData().toString());
        String storePage = "market://details?id=com.raldatro.sad.urdu.poetry";
        // Rate and feedback both open this app's own store page.
        menu.rateclick(null);
        assertEquals(storePage, shadow.getNextStartedActivity().getData().toString());
        menu.feedclick(null);
        assertEquals(storePage, shadow.getNextStartedActivity().getData().toString());

        menu.shareclick(null);
        Intent send = chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(storePage, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share button streams a content URI, where shareThroughSDCard streams a file URI.
        assertEquals("content", stream.getScheme());
    }

    @Test
    public void backShowsLoadedInterstitialReloadsAndFinishes() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Utils.loadInterstitialAd(menu);
        InterstitialAd shown = Utils.adMobInterstitial;

        // Unlike the viewer's test, no looper time is needed: once onBackPressed returns, the old
        // ad is spent and a new, already loaded one sits in Utils.
        menu.onBackPressed();

        assertFalse(shown.isLoaded());
        assertNotSame(shown, Utils.adMobInterstitial);
        assertTrue(Utils.adMobInterstitial.isLoaded());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void houseAdOpensStoreOrClosesWithCross() throws InterruptedException {
        Utils.menu_ad = "true";
        Utils.app_url = "com.example.housead";
        // An android.resource image of this app, so Picasso needs no network.
        Utils.ad_img_link = "android.resource://com.raldatro.sad.urdu.poetry/drawable/splash";
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        View overlay = menu.findViewById(R.id.out_ad_layout);
        ImageView image = menu.findViewById(R.id.our_ad_image);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Picasso decodes on its own threads in real time, then delivers after a 200 ms batch
        // by the main looper's clock.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(image.getDrawable());

        // Tapping the image opens the market details page for app_url and hides the overlay.
        image.performClick();
        assertEquals("market://details?id=com.example.housead",
                shadowOf(menu).getNextStartedActivity().getData().toString());
        assertEquals(View.GONE, overlay.getVisibility());

        // Shown again by hand to try the cross, which only hides the overlay and starts nothing.
        overlay.setVisibility(View.VISIBLE);
        menu.findViewById(R.id.ad_cross).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void shareThroughSDCardWritesThePageImage() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        File file = new File(Environment.getExternalStorageDirectory(), "SadUrduPoetry/sample_wallpaper.png");
        // Deleted first, so a non-zero length proves this call wrote the file.
        file.delete();

        menu.shareThroughSDCard();

        assertTrue(file.length() > 0);
        Intent send = chosen(shadowOf(menu).getNextStartedActivity());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=com.raldatro.sad.urdu.poetry",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
