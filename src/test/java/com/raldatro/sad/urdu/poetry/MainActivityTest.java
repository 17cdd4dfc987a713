/*
 * Drives MainActivity, the page viewer, opened with pageno 4 so it shows Page 5 of 134: arrow
 * buttons keep the label in step with the pager, sharing writes the shown page through MediaStore
 * or to external storage, pinches zoom between ImageAttacher's limits, and the go-to dialogs of
 * the activity and of MainActivityAdapter move the pager or refuse bad input. It also covers the
 * adapter's network check and Back showing the loaded interstitial, which Utils replaces with a
 * new one.
 */
package com.raldatro.sad.urdu.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.imagezoom.ImageAttacher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity viewer;
    private ViewPager pager;
    private TextView label;

    @Before
    public void openPage5() {
        // Utils fields are static and would otherwise carry settings over from earlier tests in
        // the same run.
        Utils.menu_ad = null;
        // pageno is zero-based: 4 opens the fifth page, labelled "Page 5".
        Intent open = new Intent().putExtra("pageno", 4);
        viewer = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        pager = viewer.findViewById(R.id.pager);
        label = viewer.findViewById(R.id.textView1);
    }

    /** Asserts that the image written to the stream has the colour of the given page image. */
    private void assertSharedImageIs(int drawable, ByteArrayOutputStream written) {
        Bitmap image = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        // The centre of the shared image is compared with pixel (0,0) of the drawable, which
        // relies on the page image being one colour.
        int shared = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        int page = BitmapFactory.decodeResource(viewer.getResources(), drawable).getPixel(0, 0);
        // JPEG may shift a channel slightly.
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 pick blue, green and red, each allowed to differ by 3; alpha is
            // not compared.
            assertEquals((page >> shift) & 0xff, (shared >> shift) & 0xff, 3);
        }
    }

    /**
     * Runs a share action and returns the ACTION_SEND intent wrapped in the chooser it starts. The
     * shadow resolver gives the next MediaStore insert the row id and sends writes to that row's
     * URI into written, and the send intent must stream exactly that URI, e.g. id 1 gives
     * EXTERNAL_CONTENT_URI/1.
     */
    private Intent sharedThrough(Runnable share, int id, ByteArrayOutputStream written) {
        ShadowContentResolver resolver = shadowOf(viewer.getContentResolver());
        resolver.setNextDatabaseIdForInserts(id);
        Uri expected = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        resolver.registerOutputStream(expected, written);
        share.run();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void goToAndShareSendThePageShown() {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // go_to shares like share but adds this app's store link as text; both must write page 5's
        // image, sliding5.
        Intent send = sharedThrough(() -> viewer.go_to(null), 1, written);
        assertEquals("market://details?id=com.raldatro.sad.urdu.poetry", send.getStringExtra(Intent.EXTRA_TEXT));
        assertSharedImageIs(R.drawable.sliding5, written);

        written = new ByteArrayOutputStream();
        sharedThrough(() -> viewer.share(null), 2, written);
        assertSharedImageIs(R.drawable.sliding5, written);
    }

    @Test
    public void pagerFollowsArrowsAndAsksForStartAppEveryTenthPage() {
        // 134 pages; the banner AdView is the first child of adlayout.
        assertEquals(134, pager.getAdapter().getCount());
        assertTrue(((ViewGroup) viewer.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Page 5", label.getText().toString());
        // Each arrow moves one page and the label follows: 5 to 6, then two steps back to 4.
        viewer.arrow_r(null);
        assertEquals("Page 6", label.getText().toString());
        viewer.arrow_l(null);
        viewer.arrow_l(null);
        assertEquals("Page 4", label.getText().toString());

        // Page changes update the showadd flag in the default preferences: it reads true after
        // index 10 (Page 11) and still after 11, but false after index 20.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(viewer);
        pager.setCurrentItem(10);
        assertEquals("Page 11", label.getText().toString());
        assertTrue(preferences.getBoolean("showadd", false));
        pager.setCurrentItem(11);
        assertTrue(preferences.getBoolean("showadd", false));
        pager.setCurrentItem(20);
        assertFalse(preferences.getBoolean("showadd", false));
    }

    /**
     * Sends one touch event with two fingers on the view's horizontal centre line, each spread
     * pixels from the middle; ACTION_DOWN reports only the first pointer, as a gesture starts with
     * one finger.
     */
    private static void pinch(View view, int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -spread : spread);
            coords[i].y = view.getHeight() / 2f;
        }
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        long now = SystemClock.uptimeMillis();
        // Then metaState 0, buttonState 0, x and y precision 1, deviceId 0, edgeFlags 0,
        // touchscreen source and flags 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords,
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        // Returned to the pool once dispatched, so the view must not keep a reference to it.
        event.recycle();
    }

    /**
     * Divides the image matrix's x scale by fitted, so passing the scale at fit gives the zoom
     * relative to it, e.g. 2 for twice the fitted size.
     */
    private static float zoomOf(ImageView image, float fitted) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X] / fitted;
    }

    @Test
    public void pageImageZoomsBetweenMinAndMax() {
        ImageView image = pager.getChildAt(0).findViewById(R.id.imageView1);
        float fitted = zoomOf(image, 1f);
        // The page image is scaled up to fit the view, so the fitted scale exceeds 1.
        assertTrue(fitted > 1f);

        pinch(image, MotionEvent.ACTION_DOWN, 50);
        // Second finger down, its pointer index 1 encoded in the action's pointer-index bits.
        pinch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50);
        // Growing each finger's offset from 50 to 600 px is a twelvefold spread, so landing
        // exactly on MAX_ZOOM shows the zoom is clamped there.
        for (int spread = 60; spread <= 600; spread += 20) {
            pinch(image, MotionEvent.ACTION_MOVE, spread);
        }
        assertEquals(ImageAttacher.MAX_ZOOM, zoomOf(image, fitted), 0.001f);
        // Closing to 20 px shrinks the spread thirtyfold, so the zoom must stop at MIN_ZOOM the
        // same way.
        for (int spread = 580; spread >= 20; spread -= 20) {
            pinch(image, MotionEvent.ACTION_MOVE, spread);
        }
        assertEquals(ImageAttacher.MIN_ZOOM, zoomOf(image, fitted), 0.001f);
    }

    /**
     * Types the input into the dialog's field and presses the positive button; idling runs
     * whatever the click posts, such as the page move or a toast.
     */
    private void answer(AlertDialog dialog, String input) {
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(input);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goToPageDialogsMoveThePagerOrRefuse() {
        String refusal = "No page Exist\nTotal Pages are 134";
        // Both dialogs take a page number counted from one: 9 shows Page 9 and 5 shows Page 5.
        viewer.dialog();
        answer((AlertDialog) ShadowDialog.getLatestDialog(), "9");
        assertEquals("Page 9", label.getText().toString());

        MainActivityAdapter adapter = (MainActivityAdapter) pager.getAdapter();
        adapter.dialog();
        answer((AlertDialog) ShadowDialog.getLatestDialog(), "5");
        assertEquals("Page 5", label.getText().toString());
        // Empty, non-numeric and too large input (135 of 134 pages) each give the same refusal
        // toast from both dialogs.
        for (Runnable dialog : new Runnable[] {viewer::dialog, adapter::dialog}) {
            for (String bad : new String[] {"", "five", "135"}) {
                // Cleared so the toast read below comes from this round only.
                ShadowToast.reset();
                dialog.run();
                answer((AlertDialog) ShadowDialog.getLatestDialog(), bad);
                assertEquals(refusal, ShadowToast.getTextOfLatestToast());
            }
        }
        // Still index 4, Page 5, from the last accepted answer, so no refused answer moved the
        // pager.
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void shareThroughSDCardWritesPageFour() {
        File file = new File(Environment.getExternalStorageDirectory(), "SadUrduPoetry/sample_wallpaper.png");
        // Deleted first so the check reads what this call writes.
        file.delete();
        viewer.shareThroughSDCard();

        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=com.raldatro.sad.urdu.poetry",
                send.getStringExtra(Intent.EXTRA_TEXT));
        int written = BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0);
        // Compared exactly, since PNG is lossless, unlike the JPEG share compared within a
        // tolerance above.
        assertEquals(BitmapFactory.decodeResource(viewer.getResources(), R.drawable.sliding4).getPixel(0, 0), written);
    }

    @Test
    public void networkIsAvailableWhenConnectedOrConnecting() {
        MainActivityAdapter adapter = (MainActivityAdapter) pager.getAdapter();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Robolectric's default active network counts as connected; CONNECTING counts too, while
        // DISCONNECTED and no active network at all do not.
        assertTrue(adapter.isNetworkAvailable());
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(adapter.isNetworkAvailable());
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(adapter.isNetworkAvailable());
        connectivity.setActiveNetworkInfo(null);
        assertFalse(adapter.isNetworkAvailable());
    }

    @Test
    public void backShowsLoadedInterstitialAndFinishes() {
        Utils.loadInterstitialAd(viewer);
        InterstitialAd shown = Utils.adMobInterstitial;
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        // Back finishes at once; 1 ms of looper time lets the shown ad give way to a freshly
        // loaded one in Utils.adMobInterstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(shown.isLoaded());
        assertTrue(Utils.adMobInterstitial.isLoaded());
    }
}
