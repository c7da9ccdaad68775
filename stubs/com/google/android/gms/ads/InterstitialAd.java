// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK <= 19.x, not served).
package com.google.android.gms.ads;

import android.content.Context;

/** Full-screen ad: never loads, so show() has nothing to show. */
public final class InterstitialAd implements NoFill.Target {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.post(this);
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
