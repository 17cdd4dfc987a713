/*
 * Shows the pages in a ViewPager whose MainActivityAdapter gets its file paths and page count from
 * a Utils instance, starting at the zero-based "pageno" extra. Users move with the arrow handlers
 * or by typing a one-based page number into the dialog. go_to and share decode the current page's
 * drawable, insert it into the media store and send the resulting Uri with ACTION_SEND.
 * shareThroughSDCard instead writes a fixed drawable to external storage. Ads follow the same
 * Utils settings as GridOrListActivity, gated here by main_activity_ad, and back schedules a Utils
 * interstitial before finishing.
 */
package com.raldatro.sad.urdu.poetry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.heyzap.sdk.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class MainActivity extends Activity {
    /**
     * Created in onCreate. go_to, share and dialog read it, so they work only after onCreate.
     */
    private Utils utils;
    private MainActivityAdapter adapter;
    private ViewPager viewPager;

    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.pager);

        TextView page = findViewById(R.id.textView1);
        utils = new Utils(getApplicationContext());
        // Defaults to 0, the first page, when the extra is missing.
        int position = getIntent().getIntExtra("pageno", 0);

        // The label is one-based: position 0 shows "Page 1".
        page.setText("Page "+(position+1));
        // The adapter also gets the pager and the page label view, alongside the paths and total
        // count from utils.
        adapter = new MainActivityAdapter(MainActivity.this, utils.getFilePaths(),viewPager,page,utils.getTotalNoOfPages());
        viewPager.setAdapter(adapter);
        // Called after setAdapter because ViewPager ignores a selection while it has no adapter.
        viewPager.setCurrentItem(position);

        load_ad_mob_banner();
        load_statapp_banner_top();
        loadNativeAdd();

        final RelativeLayout out_ad_layout = findViewById(R.id.out_ad_layout);
        final ImageView our_ad_image = findViewById(R.id.our_ad_image);
        ImageView ad_cross = findViewById(R.id.ad_cross);

        // Same gate as in GridOrListActivity, but main_activity_ad chooses between the overlay and
        // a direct InterstitialAd.display.
        if(Utils.menu_ad != null  && !Utils.menu_ad.equals("")){

            if(Utils.main_activity_ad.equals("true")) {

                out_ad_layout.setVisibility(View.VISIBLE);

                Picasso.with(this)
                        .load(Utils.ad_img_link)
                        .into(our_ad_image);

                our_ad_image.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        // app_url is used as the store package id of the promoted app.
                        String app_link = "market://details?id=" + Utils.app_url;
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_link));
                        startActivity(myIntent);
                        out_ad_layout.setVisibility(View.GONE);
                    }

                });


                ad_cross.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        out_ad_layout.setVisibility(View.GONE);
                    }

                });
            }else
                InterstitialAd.display(this);
        }


    }

    public void loadNativeAdd(){
        NativeExpressAdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    Bitmap bm;
    public void go_to(View v){
        // Shares the image of the page shown together with the store link. The read-grant
        // flag lets the receiving app open the content Uri.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),utils.getCurrentImage(viewPager.getCurrentItem()));
        // Each share inserts a new image into the media store.
        Uri path = getImageUri(getApplicationContext(),bitmap);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text points to this app's own store page through its package name.
        String shareBody = "market://details?id="+getPackageName();
        sendIntent.putExtra( Intent.EXTRA_STREAM, path );
        sendIntent.putExtra( Intent.EXTRA_TEXT, shareBody );
        sendIntent.setType("image/png");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(sendIntent, "Share Picture"));



    }

    public void arrow_r(View v){
        int page = viewPager.getCurrentItem();
        // ViewPager clamps the index, so on the last page this stays put; arrow_l likewise stays
        // on page 0.
        viewPager.setCurrentItem(page+1);

    }
    public void arrow_l(View v){
        int page = viewPager.getCurrentItem();
        viewPager.setCurrentItem(page-1);

    }


    // Saves the bitmap to the media store and returns its content Uri
    public static Uri getImageUri(Context inContext, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap as a new gallery image with an empty title and
        // description, and returns its content Uri as a string.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "", "");
        return Uri.parse(path);
    }

    public void share(View v){


        // Indexes utils.ids by the current item and sends only the image, with no text.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), utils.ids[viewPager.getCurrentItem()]);
        Uri path = getImageUri(getApplicationContext(),bitmap);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra( Intent.EXTRA_STREAM, path );
        sendIntent.setType("image/png");
        startActivity(Intent.createChooser(sendIntent, "Share Picture"));


    }

    public void wall(View v){


    }

    public void download(View v){



    }

    public void dialog(){


        LayoutInflater li = LayoutInflater.from(this);

        View promptsView = li.inflate(R.layout.prompt, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        // Looked up in the inflated prompt view, not in the activity layout.
        final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

        // With setCancelable(false), the dialog closes only through OK or Cancel.
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The input is a one-based page number: 5 opens item 4. Zero or negative numbers
                // pass this check, and the pager clamps them to the first page. Numbers above the
                // total, and empty or non-numeric input, show a toast instead.
                try {
                    if(Integer.parseInt(userInput.getText().toString()) <= utils.getTotalNoOfPages()){

                        int page = Integer.parseInt(userInput.getText().toString());
                        viewPager.setCurrentItem(page-1);
                    }else	 {
                        Toast.makeText(MainActivity.this, "No page Exist"+
                                "\nTotal Pages are "+utils.getTotalNoOfPages(), Toast.LENGTH_LONG).show();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(MainActivity.this, "No page Exist"+
                            "\nTotal Pages are "+utils.getTotalNoOfPages(), Toast.LENGTH_LONG).show();
                }

            }
        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }


    public void startapp(){
        // Shows the current ad, then loads another for the next call.
        startAppAd.showAd();
        startAppAd.loadAd();

    }


    public void load_statapp_banner_top() {

        this.runOnUiThread(new Runnable() {
            public void run() {

            }
        });

    }


    public  void load_ad_mob_banner() {


        // A new banner view is created and added to adlayout on each call.
        AdView  adViewAdMobBanner = new AdView(this);
        adViewAdMobBanner.setAdSize(AdSize.BANNER);
        adViewAdMobBanner.setAdUnitId(getString(R.string.admob_banner_ad_id));

        RelativeLayout AdMobLayout = findViewById(R.id.adlayout);
        AdMobLayout.addView(adViewAdMobBanner);


        adViewAdMobBanner.loadAd(new AdRequest.Builder().build());


    }


    @Override
    public void onBackPressed() {


        // finish runs at once, but the posted check still runs 1 ms later on the UI thread,
        // because finishing does not remove Handler callbacks. It shows a loaded interstitial and
        // then reloads one with this activity as the context.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {

                if (Utils.adMobInterstitial != null &&  Utils.adMobInterstitial.isLoaded()) {

                    Utils.adMobInterstitial.show();
                    Utils.loadInterstitialAd(MainActivity.this);
                }


            }
        }, 1);

        finish();


    }



    public void shareThroughSDCard(){

        // Sent as plain text along with the image.
        String share_text = "https://play.google.com/store/apps/details?id=" + getPackageName();

        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.sliding4);
        File filepath = Environment.getExternalStorageDirectory();
        // Files go to a SadUrduPoetry folder at the external storage root; mkdirs does nothing
        // when the folder already exists.
        File dir = new File(filepath.getAbsolutePath() + "/SadUrduPoetry/");
        dir.mkdirs();
        // The file name is fixed, so each call overwrites the previous file.
        File file = new File(dir, "sample_wallpaper.png");


        try {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");

            FileOutputStream f = new FileOutputStream(file);

            // Writes the sliding4 drawable, not the page on screen. PNG is lossless, so the
            // quality of 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, f);

            f.flush();
            // Closed before sharing so the receiver sees the complete file.
            f.close();

            Uri uri = Uri.fromFile(file);

            intent.putExtra(Intent.EXTRA_STREAM, uri);

            intent.putExtra(Intent.EXTRA_TEXT, share_text);
            startActivity(Intent.createChooser(intent, "SadUrduPoetry"));
        }catch (Exception e){
            // Any failure, whether in writing the file or in starting the chooser, is only
            // printed.
            e.printStackTrace();
        }
    }











}
