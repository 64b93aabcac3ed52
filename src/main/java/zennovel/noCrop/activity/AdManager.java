/*
 * A lazily created single instance keeps one InterstitialAd between the start screen, which builds
 * it, and later callers that read it.
 */
package zennovel.noCrop.activity;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the one interstitial ad of the app: created at start, shown by the editor.
 */
public class AdManager {

    private static AdManager instance;
    private InterstitialAd ad;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void createAd(Context context) {
        // Each call replaces the previous ad; getAd returns null until this has run once.
        ad = new InterstitialAd(context);
    }

    public InterstitialAd getAd() {
        return ad;
    }
}
