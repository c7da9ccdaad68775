/*
 * Shows GifShareFragment's adView once an ad loads, and sets it GONE when loading fails so a
 * failed ad takes no layout space.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final GifShareFragment owner;

    BannerAdListener(GifShareFragment owner2) {
        this.owner = owner2;
    }

    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        this.owner.adView.setVisibility(View.GONE);
    }

    public void onAdLoaded() {
        super.onAdLoaded();
        this.owner.adView.setVisibility(View.VISIBLE);
    }
}
