// Stand-in for the Google Mobile Ads SDK (not rebuilt here): a native ad view, inflated from a
// layout, that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {

    /**
     * The ad size and ad unit id attributes are not read here.
     */
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
