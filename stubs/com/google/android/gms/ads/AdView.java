// Stand-in for the Google Mobile Ads SDK (not rebuilt here): a banner view that takes the room of
// its ad size and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * The SDK's AdView extends ViewGroup and shows the loaded ad as a child; this one extends View and
 * draws nothing.
 */
public class AdView extends View {
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
                resolveSize((int) (adSize.height * density), heightMeasureSpec));
    }
}
