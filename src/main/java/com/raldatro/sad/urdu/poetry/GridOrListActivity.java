/*
 * Lists 126 page labels and opens MainActivity at the tapped page, passing the zero-based row as
 * the "pageno" extra. onCreate also loads a banner into the adlayout view and a native express ad
 * into adView. It then reads the ad settings that AdShowingService stored in Utils. When menu_ad
 * is set, a grid_list_ad of "true" shows the app's own promo overlay, and any other value
 * schedules a Utils interstitial instead. Pressing back shows an interstitial through
 * InterstitialAd.display and finishes the activity.
 */
package com.raldatro.sad.urdu.poetry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.heyzap.sdk.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;

public class GridOrListActivity extends Activity {

    /**
     * Bound to this activity at construction and used only by startapp, which shows an ad and then
     * loads the next one.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_grid);

        // Fixed count of 126. Row i gets the label i+1, so row 0 reads "Page No 1".
        String[] PageNoArray = new String[126];


        for (int i = 0; i < PageNoArray.length; i++){

            PageNoArray[i] = "Page No "+(i+1);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.list_single, PageNoArray);

        ListView listView = findViewById(R.id.listView1);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent mainPage = new Intent(GridOrListActivity.this, MainActivity.class);

                // Zero-based: tapping "Page No 5" sends 4, and MainActivity selects item 4 and
                // labels it "Page 5".
                mainPage.putExtra("pageno", position);
                startActivity(mainPage);

            }
        });

        load_ad_mob_banner();
        loadNativeAdd();


        final RelativeLayout out_ad_layout = findViewById(R.id.out_ad_layout);
        final ImageView our_ad_image = findViewById(R.id.our_ad_image);
        ImageView ad_cross = findViewById(R.id.ad_cross);

        // When menu_ad is null or empty, neither the overlay nor an interstitial is shown.
        if(Utils.menu_ad != null  && !Utils.menu_ad.equals("")){


            if(Utils.grid_list_ad.equals("true")) {

                out_ad_layout.setVisibility(View.VISIBLE);

                // Picasso fetches the image asynchronously and fills the view when it arrives.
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
                        // Hidden after the store opens, so the overlay is gone when the user
                        // returns.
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
                admob_interstial();
        }

    }

    public void loadNativeAdd(){
        NativeExpressAdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onBackPressed(){
        // finish runs right after this, whether or not an ad was shown.
        InterstitialAd.display(this);

        finish();




    }



    public  void load_ad_mob_banner() {


        AdView  adViewAdMobBanner = new AdView(this);
        adViewAdMobBanner.setAdSize(AdSize.BANNER);
        adViewAdMobBanner.setAdUnitId(getString(R.string.admob_banner_ad_id));

        RelativeLayout AdMobLayout = findViewById(R.id.adlayout);
        AdMobLayout.addView(adViewAdMobBanner);


        adViewAdMobBanner.loadAd(new AdRequest.Builder().build());


    }


    public void admob_interstial(){



        // The check runs 500 ms later on the thread that created the Handler, here the UI thread.
        // Nothing happens unless an interstitial is loaded. After one is shown,
        // Utils.loadInterstitialAd starts loading the next.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {

                if (Utils.adMobInterstitial != null &&  Utils.adMobInterstitial.isLoaded()) {

                    Utils.adMobInterstitial.show();
                    Utils.loadInterstitialAd(GridOrListActivity.this);
                }


            }
        }, 500);






    }

    public void startapp(){
        startAppAd.showAd();
        startAppAd.loadAd();

    }


}
