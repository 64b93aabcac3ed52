/*
 * Stand-in for the Google Mobile Ads interstitial: no ad network is reached here, so no ad ever
 * loads and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        // Always false, unlike the real class once an ad loads.
        return false;
    }

    public void show() {
    }
}
