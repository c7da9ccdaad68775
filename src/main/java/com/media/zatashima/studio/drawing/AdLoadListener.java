package com.media.zatashima.studio.drawing;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Drawing screen banner: shown once an ad has loaded, hidden when none comes.
 */
class AdLoadListener extends AdListener {
    final DrawingActivity activity;

    AdLoadListener(DrawingActivity activity) {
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
