/*
 * Holds one interstitial ad shared by all screens. loadFullScreenAd replaces it with a new ad and
 * starts loading it. displayFullScreenAd shows it only once loading has finished, so calling it
 * earlier does nothing.
 */
package com.seldevio.justrelax;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobUtility {

    /**
     * Each load replaces this object, so a display shows whichever ad was loaded last.
     */
    private static InterstitialAd mInterstitialAd;

    // loads the full screen ad that the next screen displays
    public static void loadFullScreenAd(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void displayFullScreenAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
