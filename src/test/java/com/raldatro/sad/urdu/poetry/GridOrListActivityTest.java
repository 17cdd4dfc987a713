/*
 * Exercises GridOrListActivity: its list of 126 pages with a banner, opening MainActivity at the
 * tapped row, finishing on Back, and how the interstitial shared through Utils.adMobInterstitial
 * is shown when the house-ad settings are off. Before each test the static settings and the shared
 * interstitial are cleared, since they outlive earlier tests.
 */
package com.raldatro.sad.urdu.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GridOrListActivityTest {

    @Before
    public void noSettings() {
        Utils.menu_ad = null;
        Utils.adMobInterstitial = null;
    }

    @Test
    public void listOpensTheViewerAtTheRowTappedAndBackFinishes() {
        GridOrListActivity list = Robolectric.buildActivity(GridOrListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listView1);
        // 126 rows labelled from one: position 0 reads "Page No 1" and position 125 "Page No 126".
        assertEquals(126, rows.getAdapter().getCount());
        assertTrue(((ViewGroup) list.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
        assertEquals("Page No 1", rows.getAdapter().getItem(0));
        assertEquals("Page No 126", rows.getAdapter().getItem(125));

        // Position 6 is the row "Page No 7"; pageno carries the zero-based position, as
        // MainActivity opened with 4 shows Page 5.
        shadowOf(rows).performItemClick(6);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(6, open.getIntExtra("pageno", -1));

        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void networkAdShowsLoadedInterstitialAfterHalfASecondOnlyWithSettings() {
        // A fresh list screen serves as context; 500 ms of looper time lets the interstitial
        // report loaded.
        Utils.loadInterstitialAd(Robolectric.buildActivity(GridOrListActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        InterstitialAd first = Utils.adMobInterstitial;
        assertTrue(first.isLoaded());

        // With both settings "false" the house-ad overlay stays hidden, and 500 ms after creation
        // the loaded interstitial is shown instead, which spends it and puts a freshly loaded one
        // into Utils.
        Utils.menu_ad = "false";
        Utils.grid_list_ad = "false";
        GridOrListActivity list = Robolectric.buildActivity(GridOrListActivity.class).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.out_ad_layout).getVisibility());
        // Not yet shown right after setup; only the 500 ms delay shows it.
        assertTrue(first.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(first.isLoaded());
        assertTrue(Utils.adMobInterstitial.isLoaded());
    }
}
