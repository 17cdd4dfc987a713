/*
 * Runs a full-screen menu screen that loads an AdMob banner into the "add" container and a native
 * express ad, then uses the static Utils.menu_ad setting to pick between an in-house ad and a
 * StartApp ad. The in-house ad is an image fetched by Picasso from Utils.ad_img_link that opens a
 * Play Store listing for Utils.app_url. The public methods that take a View match layout click
 * handlers for title, more, share, rate, feedback and exit. Pressing back shows the shared
 * interstitial from Utils when it has loaded, requests a new one, and finishes the activity.
 */
package com.raldatro.sad.urdu.poetry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MenuActivity extends Activity
{
	/**
	 * Created along with the activity, using it as the ad's context.
	 */
	private StartAppAd startAppAd = new StartAppAd(this); // To start app add
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_menu);
		
		//------------ Our Add--------------------------------
		load_ad_mob_banner();
		loadNativeAdd();
		RelativeLayout out_ad_layout = findViewById(R.id.out_ad_layout);
		ImageView our_ad_image = findViewById( R.id.our_ad_image);
		ImageView ad_cross = findViewById( R.id.ad_cross);
		
		// A null or empty menu_ad skips both ad paths. Exactly "true" shows the in-house ad, and
		// any other value shows a StartApp ad.
		if(Utils.menu_ad != null && !Utils.menu_ad.equals(""))
		{
			if(Utils.menu_ad.equals("true"))
			{
				out_ad_layout.setVisibility(View.VISIBLE);
				// Picasso fetches the image asynchronously, so the layout is visible before the
				// image arrives.
				Picasso.with(this).load(Utils.ad_img_link).into(our_ad_image);
				our_ad_image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String app_link = "market://details?id="+Utils.app_url;
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(app_link));
						startActivity(myIntent);
						// This local is read from inside the anonymous listeners, so it must stay
						// effectively final.
						out_ad_layout.setVisibility(View.GONE);
					}
				});
				
				ad_cross.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						out_ad_layout.setVisibility(View.GONE);
					}
				});
			}
			else 
			{
				// Show the StartApp ad instead
				startAppAd.showAd();
				// After one ad is shown, the next one is requested.
				startAppAd.loadAd();
			}
		}
		
	}
	
	
	public void loadNativeAdd()
	{
		 NativeExpressAdView adView = this.findViewById(R.id.adView);

		    // Request an ad
		    adView.loadAd(new AdRequest.Builder().build());
	}
	
	public void titleclick(View v)
	{
		
		// The title button opens GridOrListActivity on top of this menu.
		Intent i = new Intent(this, GridOrListActivity.class);
		startActivity(i);
	}

	public void moreclick(View v)
	{
		// Opens a Play Store search for the publisher's apps.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse("market://search?q=pub:\"Sample+Publisher\""));
		startActivity(goToMarket);

	}
	/**
	 * Inserts the bitmap into the MediaStore image collection and wraps the returned string as a
	 * Uri; insertImage returns null when the insert fails, and Uri.parse then throws
	 * NullPointerException.
	 */
	public static Uri getImageUri(Context inContext, Bitmap inImage) {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "", "");
	    return Uri.parse(path);
	}
	private void share_function()
	{
		
		

	}
	
	/**
	 * Shares the splash drawable together with a Play Store link to this package through a system
	 * chooser.
	 */
	public void shareclick(View v)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.splash);
		Uri bmpUri = getImageUri(getApplicationContext(), bitmap);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
        String shareBody = "market://details?id=" + getPackageName();
        sendIntent.putExtra(Intent.EXTRA_STREAM,
                getImageUri(getApplicationContext(), bitmap));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sendIntent.setType("image/png");
		// Lets the receiving app read the attached content Uri.
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		startActivity(Intent.createChooser(sendIntent, "Share Picture"));
	}
	
	
	
	/**
	 * Writes the sliding4 drawable as a PNG into a SadUrduPoetry folder on external storage, then
	 * shares that file with a web Play Store link.
	 */
	public void shareThroughSDCard()
	{
		String shareBody = "https://play.google.com/store/apps/details?id="
				+ getPackageName();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sliding4);
		
		File filepath = Environment.getExternalStorageDirectory();

		File dir = new File(filepath.getAbsolutePath() + "/SadUrduPoetry/");
		// Creates the folder only if it is absent; an existing folder is left as it is.
		dir.mkdirs();

		// The file name is fixed, so each share overwrites the previous image.
		File file = new File(dir, "sample_wallpaper.png");
		// Any failure, from opening the stream to starting the chooser, is printed and swallowed,
		// and the user sees nothing.
		try {
			Intent share = new Intent(Intent.ACTION_SEND);

			share.setType("image/png");
			OutputStream output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.flush();
			output.close();

			Uri uri = Uri.fromFile(file);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.putExtra(Intent.EXTRA_TEXT, shareBody);

			startActivity(Intent.createChooser(share, "SadUrduPoetry"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void rateclick(View v)
	{
		// Opens this app's own Play Store listing.
		String app_link = "market://details?id=" + getPackageName();
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_link));
		startActivity(myIntent);

	}

	public void feedclick(View v)
	{
		// Feedback goes to the same store listing as rating.
		String app_link = "market://details?id=" + getPackageName();
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_link));
		startActivity(myIntent);
	}

	public void exitclick(View v)
	{

		// Ends the whole process at once, not just this activity.
		System.exit(0);
	}

	//----------------- On back exit app with interstitial ad
	@Override
	public void onBackPressed() {
		// The interstitial is shown only once it has loaded, and a fresh one is requested right
		// away for the next caller. The activity finishes in either case.
		if (Utils.adMobInterstitial != null && (Utils.adMobInterstitial.isLoaded())) {

			Utils.adMobInterstitial.show();
			Utils.loadInterstitialAd(this);
		}
		
		finish();
	}

	public void load_ad_mob_banner() {

		// The banner is built in code and placed inside the R.id.add container from the layout.
		AdView adViewAdMobBanner = new AdView(this);
		adViewAdMobBanner.setAdSize(AdSize.BANNER);
		adViewAdMobBanner.setAdUnitId(getString(R.string.admob_banner_ad_id));
		RelativeLayout AdMobLayout = findViewById(R.id.add);
		AdMobLayout.addView(adViewAdMobBanner);
		adViewAdMobBanner.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Does the same show-then-reload as back press, but after a 500 ms delay on the Looper of the
	 * calling thread.
	 */
	public void admob_interstial() {

		Handler handler = new Handler();

		// define the code block to be executed
		Runnable runnableCode = new Runnable() {
			@Override
			public void run() {
				if (Utils.adMobInterstitial != null && (Utils.adMobInterstitial.isLoaded())) {

					Utils.adMobInterstitial.show();
					Utils.loadInterstitialAd(MenuActivity.this);
				}

			}
		};
		handler.postDelayed(runnableCode, 500);

	}
}
