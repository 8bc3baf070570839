/*
 * Holds one shared analytics tracker, created lazily under a lock, and sends event hits through
 * it.
 */
package com.seldevio.justrelax;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticHelper {

    private static Tracker mTracker;

    // made once, from the application context, when the app starts
    public static synchronized void initialize(Context context) {
        // Skips creation if initialize runs again; synchronized keeps two concurrent first calls
        // from both making a tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
        }
    }

    public void trackEvent(String category, String action, String label) {
        // Reads the static tracker, so initialize must have run first or mTracker is null here.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
