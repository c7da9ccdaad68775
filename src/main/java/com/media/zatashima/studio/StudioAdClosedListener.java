/*
 * Full-screen ad listener for StudioActivity that requests a new ad as soon as one is closed, so
 * the next one is already loading.
 */
package com.media.zatashima.studio;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class StudioAdClosedListener extends AdListener {
    final StudioActivity activity;

    StudioAdClosedListener(StudioActivity activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        activity.fullScreenAd.loadAd(new AdRequest.Builder().build());
    }
}
