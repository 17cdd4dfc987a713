/*
 * Shows the splash layout in portrait without a title bar, starts the shared interstitial loading
 * through Utils, and two seconds later hands over to MenuActivity.
 */
package com.raldatro.sad.urdu.poetry;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; Android throws if content
		// has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash);

		// Starts the first AdMob interstitial, which the Back handlers show once it has loaded
		Utils.loadInterstitialAd(this);

		// After 2000 ms this opens MenuActivity and finishes itself, so Back cannot return here.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				startActivity(new Intent(getApplicationContext(), MenuActivity.class));
				finish();
			}
		}, 2000);
	}

}
