/*
 * Ad listener for the share screen. It shows the fragment's ad view when an ad loads, and sets it
 * to GONE, freeing its layout space, when loading fails.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class AdVisibilityListener extends com.google.android.gms.ads.AdListener {
    final ShareImageFragment fragment;

    AdVisibilityListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        this.fragment.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.fragment.adView.setVisibility(View.VISIBLE);
    }
}
