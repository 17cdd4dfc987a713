// Stand-in for the Heyzap ad SDK (not rebuilt here): it shows no ad.
package com.heyzap.sdk.ads;

import android.app.Activity;

public final class InterstitialAd {

    private InterstitialAd() {
    }

    public static void display(Activity activity) {
    }
}
