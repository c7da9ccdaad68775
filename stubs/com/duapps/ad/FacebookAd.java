// Stand-in for com.duapps.ad.FacebookAd (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.view.View;

import com.duapps.ad.entity.strategy.NativeAd;

/** A DU ad wrapping an Audience Network native ad. */
public class FacebookAd implements NativeAd {
    private final com.facebook.ads.NativeAd ad;

    public FacebookAd(com.facebook.ads.NativeAd ad) {
        this.ad = ad;
    }

    public String getAdTitle() {
        return ad.getAdHeadline();
    }

    public String getAdBody() {
        return ad.getAdBodyText();
    }

    public String getAdCallToAction() {
        return ad.getAdCallToAction();
    }

    public String getAdIconUrl() {
        return null;
    }

    public String getAdCoverImageUrl() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }

    public Object getOrgAdData() {
        return ad;
    }
}
