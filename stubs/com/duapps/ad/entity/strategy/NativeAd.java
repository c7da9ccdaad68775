// Stand-in for com.duapps.ad.entity.strategy.NativeAd (DU ad SDK, no public artifact).
package com.duapps.ad.entity.strategy;

import android.view.View;

/** One native ad of any ad source. */
public interface NativeAd {
    String getAdTitle();

    String getAdBody();

    String getAdCallToAction();

    String getAdIconUrl();

    String getAdCoverImageUrl();

    void registerViewForInteraction(View view);

    /** The ad source's own ad object (a com.facebook.ads.NativeAd for FacebookAd). */
    Object getOrgAdData();
}
