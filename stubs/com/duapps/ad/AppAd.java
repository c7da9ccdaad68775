// Stand-in for com.duapps.ad.AppAd (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.view.View;

import com.duapps.ad.entity.strategy.NativeAd;

/** A DU ad built from its AdData. */
public class AppAd implements NativeAd {
    public final AdData adData;

    public AppAd(AdData adData) {
        this.adData = adData;
    }

    public String getAdTitle() {
        return adData.title;
    }

    public String getAdBody() {
        return adData.desc;
    }

    public String getAdCallToAction() {
        return adData.callToAction;
    }

    public String getAdIconUrl() {
        return adData.iconUrl;
    }

    public String getAdCoverImageUrl() {
        return adData.imageUrl;
    }

    public void registerViewForInteraction(View view) {
    }

    public Object getOrgAdData() {
        return adData;
    }
}
