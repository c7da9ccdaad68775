package com.media.zatashima.studio;

import com.google.android.gms.ads.AdRequest;

import org.pkgit.app.asb_a.R;

class StudioAdListener implements com.google.android.gms.ads.d.d_2 {
    final StudioActivity activity;

    StudioAdListener(StudioActivity activity) {
        this.activity = activity;
    }

    /**
     * Each time this runs, interstitialAd.a gets a new request and the ads_video string. All other
     * callbacks do nothing.
     */
    public void K() {
        AdRequest adRequest = new AdRequest.Builder().a();
        activity.interstitialAd.a(activity.getString(R.string.ads_video), adRequest);
    }

    public void L() {}

    public void D() {}

    public void i() {}

    public void j() {}

    public void O() {}

    public void a(com.google.android.gms.ads.d.b_2 rewardItem) {}

    public void b(int errorCode) {}
}
