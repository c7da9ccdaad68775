// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK <= 19.x, not served).
package com.google.android.gms.ads;

/** Ad callbacks; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
