/*
 * Shows the first splash screen in portrait and constructs an AdShowingService with this activity.
 * It then initialises StartApp with the ids from string resources and shows its splash ad, and
 * after two seconds moves on to SplashActivity. Back presses are ignored while the screen is up.
 */
package com.raldatro.sad.urdu.poetry;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.startapp.android.publish.StartAppAd;

public class SplashActivityStatApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Constructed only for its effect with this activity; the reference is not kept.
		new AdShowingService(this);

		// StartApp: initialise and show a splash ad
		StartAppAd.init(this, getString(R.string.startapp_developer_id), getString(R.string.startapp_app_id));
		StartAppAd.showSplash(this, savedInstanceState);

		setContentView(R.layout.activity_splashstatapp);

		// Posts to the main thread's Looper. Calling finish after starting SplashActivity removes
		// this screen from the back stack, so going back never returns here.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				startActivity(new Intent(getApplicationContext(), SplashActivity.class));
				finish();
			}
		}, 2000);
	}

	// Back press is ignored on the splash screen
	@Override
	public void onBackPressed() {
	}

}
