/*
 * Keeps the export screen's ad view in step with the ad's load result: it is hidden when loading
 * fails, shown once an ad has loaded, and left alone when the activity has no ad view.
 */
package com.media.zatashima.studio;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class ExportImageAdListener extends AdListener {
    final ExportImageActivity activity;

    ExportImageAdListener(ExportImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (activity.adView != null) {
            activity.adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (activity.adView != null) {
            activity.adView.setVisibility(View.VISIBLE);
        }
    }
}
