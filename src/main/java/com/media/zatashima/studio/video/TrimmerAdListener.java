/*
 * Keeps TrimmerActivity's banner visible only while an ad is loaded: a load makes it visible, and
 * a failed load or a closed ad hides it. Each callback calls the AdListener base first and then
 * changes activity.adView.
 */
package com.media.zatashima.studio.video;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class TrimmerAdListener extends AdListener {
    final TrimmerActivity activity;

    TrimmerAdListener(TrimmerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        this.activity.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        this.activity.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.activity.adView.setVisibility(View.VISIBLE);
    }
}
