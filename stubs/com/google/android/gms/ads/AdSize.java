// Stand-in for the Google Mobile Ads SDK (not rebuilt here): an ad size that sizes nothing.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
