/*
 * Sets the activity's adView from ad load results: GONE on failure, which also frees its layout
 * space, and VISIBLE once an ad arrives.
 */
package com.media.zatashima.studio.video;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the selector's banner only while an ad is loaded.
 */
class SelectorAdListener extends AdListener {
    final VideoSelectorActivity activity;

    SelectorAdListener(VideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The errorCode is not inspected, so every failure hides the banner the same way.
        this.activity.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.activity.adView.setVisibility(View.VISIBLE);
    }
}
