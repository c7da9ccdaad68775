/*
 * Shows the settings screen's ad view once an ad loads and hides it when loading fails; the ad
 * view is used without a null check, so it must exist when these callbacks run.
 */
package com.media.zatashima.studio;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class SettingActivityAdListener extends AdListener {
    final SettingActivity activity;

    SettingActivityAdListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        activity.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adView.setVisibility(View.VISIBLE);
    }
}
