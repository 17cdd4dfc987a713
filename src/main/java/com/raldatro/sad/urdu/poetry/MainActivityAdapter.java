/*
 * Runs a ViewPager where each page shows one drawable from a list of resource ids, made
 * pinch-zoomable with ImageAttacher, and keeps a "Page N" label in step with the selected page.
 * instantiateItem inflates a fresh page layout for the requested position. It also installs a
 * PageListener, which reads and writes the adapter's preference editor, the page label and
 * PositionOfImage. On selected positions divisible by ten, the listener asks the activity for an
 * ad through startapp and flips the "showadd" preference. dialog() lets the user jump to a 1-based
 * page number, which it checks against totalPages.
 */
package com.raldatro.sad.urdu.poetry;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.imagezoom.ImageAttacher;

import java.util.ArrayList;

public class MainActivityAdapter extends PagerAdapter {
    int[] pageno;
    TextView page;
    /**
     * Zero-based position of the page most recently selected, written by
     * PageListener.onPageSelected.
     */
    int PositionOfImage;
    private int currentPage;
    private MainActivity _activity;
    private ArrayList<Integer> _imagePaths;
    private LayoutInflater inflater;
    ViewPager viewPager;
    /**
     * Holds the image view of the most recently instantiated page, which need not be the visible
     * one, since ViewPager also instantiates neighbouring pages.
     */
    private ImageView mImaView;
    /**
     * Upper bound that dialog() checks a requested 1-based page number against; it is passed in
     * separately from the size of the image list.
     */
    int totalPages;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ProgressDialog dialog;

    // constructor
    public MainActivityAdapter(MainActivity activity,
                               ArrayList<Integer> imagePaths, ViewPager vp, TextView p, int totalpgs) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        this.viewPager = vp;
        this.page = p;
        this.totalPages = totalpgs;

        // Every new adapter first resets "showadd" to false, so the alternation in PageListener
        // always starts from the same state.
        preferences = PreferenceManager.getDefaultSharedPreferences(_activity);
        editor = preferences.edit();
        editor.putBoolean("showadd", false);
        editor.commit();

        dialog = ProgressDialog.show(_activity, "",
                "Loading. Please wait...", true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.dismiss();
        pageno = new int[200];
        for (int i = 0; i < pageno.length; i++) {
            pageno[i] = i + 1;
        }
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the root view returned from instantiateItem.
        return view == object;
    }

    @SuppressLint("NewApi")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The layout is inflated with attachToRoot false, so it joins the container only through
        // the addView call below.
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.a_page, container,
                false);
        mImaView = viewLayout.findViewById(R.id.imageView1);
        // The list holds drawable resource ids, so a position maps straight to the image resource
        // for that page.
        mImaView.setImageResource(_imagePaths.get(position));
        usingSimpleImage(mImaView);
        // Add the page to ViewPager
        container.addView(viewLayout);

        // Track the currently shown page
        PageListener pageListener = new PageListener();
        // This setter replaces the previously set listener on each instantiation, so only the
        // latest PageListener is registered; every instance works on the same adapter fields.
        viewPager.setOnPageChangeListener(pageListener);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page from ViewPager
        container.removeView((View) object);
    }


    /**
     * Prompts for a 1-based page number and moves the pager there. For example, with totalPages
     * 128, entering 5 selects item 4, while entering 200 or non-numeric text shows a toast giving
     * the total.
     */
    public void dialog() {
        LayoutInflater li = LayoutInflater.from(_activity);
        View promptsView = li.inflate(R.layout.prompt, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                _activity);

        alertDialogBuilder.setView(promptsView);



        final EditText userInput = promptsView
                .findViewById(R.id.editTextDialogUserInput);


        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Input that does not parse as an int throws
                                    // NumberFormatException, which falls into the catch below and
                                    // shows the same message as an out-of-range number.
                                    if (Integer.parseInt(userInput.getText()
                                            .toString()) <= totalPages) {
                                        int page = Integer.parseInt(userInput
                                                .getText().toString());
                                        // Pager items are zero-based, so page 1 is item 0.
                                        viewPager.setCurrentItem(page - 1);
                                    } else {
                                        Toast.makeText(
                                                _activity,
                                                "No page Exist\nTotal Pages are "
                                                        + totalPages,
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (NumberFormatException e) {
                                    Toast.makeText(
                                            _activity,
                                            "No page Exist\nTotal Pages are "
                                                    + totalPages,
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Wraps the view in a new ImageAttacher for pinch zoom. MAX_ZOOM and MIN_ZOOM are static
     * fields, so setting them here changes the zoom limits for every attacher, not only this one.
     */
    public void usingSimpleImage(ImageView imageView) {
        ImageAttacher mAttacher = new ImageAttacher(imageView);
        ImageAttacher.MAX_ZOOM = 2.0f; // Double the current Size
        ImageAttacher.MIN_ZOOM = 1.0f;

        MatrixChangeListener matrixListener = new MatrixChangeListener();
        mAttacher.setOnMatrixChangeListener(matrixListener);

        PhotoTapListener photoTapListener = new PhotoTapListener();
        mAttacher.setOnPhotoTapListener(photoTapListener);
    }


    /**
     * Runs on each page selection: on trigger positions it requests an ad and flips the flag, then
     * records the position and updates the label.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {


            // Triggers at positions 0, 10, 20 and so on, which are pages 1, 11 and 21.
            if (position % 10 == 0) {
                // Both branches call startapp; the stored flag only chooses which value gets
                // written next, so it alternates true, false, true across successive triggers.
                if (preferences.getBoolean("showadd", false)) {

                    startapp();
                    editor.putBoolean("showadd", false);
                    editor.commit();
                } else {

                    startapp();
                    editor.putBoolean("showadd", true);
                    editor.commit();
                }
            }

            PositionOfImage = position;

            // The label is 1-based, so position 9 shows "Page 10".
            page.setText("Page " + (position + 1));
        }

    }


    private class PhotoTapListener implements ImageAttacher.OnPhotoTapListener {
        @Override
        public void onPhotoTap(View view, float x, float y) {

        }
    }

    private class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    /**
     * Hands the ad request to MainActivity.startapp.
     */
    public void startapp() {
        _activity.startapp();
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) _activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
