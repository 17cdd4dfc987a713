// Stand-in for the Google Mobile Ads SDK (not rebuilt here): loading marks the ad loaded at once,
// and showing uses it up, so a shown ad must be loaded again.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored, while the SDK keeps it for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
