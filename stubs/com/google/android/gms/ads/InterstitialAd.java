// Stand-in for Google Mobile Ads' full-screen InterstitialAd: no ad network is reached; a load
// marks the ad loaded, and showing it logs that it was shown. As in the library, a load needs an ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean loaded = false;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("no ad unit id set before loadAd");
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This logs a showing even when nothing is loaded, unlike the library.
     */
    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "shown");
    }
}
