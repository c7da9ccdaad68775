/*
 * Rewarded video listener bound to one StudioActivity. It keeps the activity's interstitialAd
 * field supplied with a new video after each one closes, and ignores every other event, including
 * rewards and load failures.
 */
package com.media.zatashima.studio;

import com.google.android.gms.ads.AdRequest;

import org.pkgit.app.asb_a.R;

class StudioAdListener implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
    final StudioActivity activity;

    StudioAdListener(StudioActivity activity) {
        this.activity = activity;
    }

    /**
     * Each time this runs, interstitialAd.loadAd gets a new request and the ads_video string. All other
     * callbacks do nothing.
     */
    public void onRewardedVideoAdClosed() {
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.interstitialAd.loadAd(activity.getString(R.string.ads_video), adRequest);
    }

    public void onRewardedVideoAdLoaded() {}

    public void onRewardedVideoAdOpened() {}

    public void onRewardedVideoStarted() {}

    public void onRewardedVideoAdLeftApplication() {}

    public void onRewardedVideoCompleted() {}

    public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {}

    public void onRewardedVideoAdFailedToLoad(int errorCode) {}
}
