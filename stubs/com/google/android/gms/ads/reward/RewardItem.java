// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads SDK <= 19.x, not served).
package com.google.android.gms.ads.reward;

/** The reward a rewarded video gives. */
public interface RewardItem {
    String getType();

    int getAmount();
}
