// Stand-in for com.duapps.ad.DuNativeAd (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;

/** One native ad of a placement. No ad server answers, so a load never fills. */
public class DuNativeAd {
    /** getRatings of an ad that has no rating. */
    public static final float NO_RATING = 4.555f;
    private final int pid;
    private AdData data;

    public DuNativeAd(Context context, int pid) {
        this.pid = pid;
    }

    /** Requests an ad; without an ad server none comes. */
    public void load() {
    }

    public boolean isAdLoaded() {
        return data != null;
    }

    public String getTitle() {
        return data == null ? null : data.title;
    }

    public String getShortDesc() {
        return data == null ? null : data.desc;
    }

    public String getCallToAction() {
        return data == null ? null : data.callToAction;
    }

    public String getIconUrl() {
        return data == null ? null : data.iconUrl;
    }

    public String getImageUrl() {
        return data == null ? null : data.imageUrl;
    }

    public float getRatings() {
        return NO_RATING;
    }

    /** 1: a DU ad; 2: an Audience Network ad (getOrgAdData is then a com.facebook.ads.NativeAd). */
    public int getAdChannelType() {
        return 1;
    }

    public Object getOrgAdData() {
        return data;
    }

    public void destory() {
        data = null;
    }
}
