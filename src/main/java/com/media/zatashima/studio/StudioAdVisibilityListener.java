/*
 * Banner listener for StudioActivity that shows adView once an ad loads and hides it when loading
 * fails. Both callbacks do nothing while adView is null.
 */
package com.media.zatashima.studio;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class StudioAdVisibilityListener extends AdListener {
    final StudioActivity activity;

    StudioAdVisibilityListener(StudioActivity activity) {
        this.activity = activity;
    }

    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        if (activity.adView != null) {
            activity.adView.setVisibility(View.GONE);
        }
    }

    public void onAdLoaded() {
        super.onAdLoaded();
        if (activity.adView != null) {
            activity.adView.setVisibility(View.VISIBLE);
        }
    }
}
