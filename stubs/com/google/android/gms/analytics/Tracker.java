// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics, not served).
package com.google.android.gms.analytics;

import java.util.Map;

/** Keeps the screen name; hits are dropped. */
public class Tracker {
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
    }
}
