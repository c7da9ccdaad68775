// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics, not served).
package com.google.android.gms.analytics;

import android.content.Context;

/** Analytics entry point: trackers built here drop every hit. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource is not read: nothing is sent anywhere. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
