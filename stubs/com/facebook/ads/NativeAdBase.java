// Stand-in for com.facebook.ads.NativeAdBase (Audience Network SDK; 5.1.0 is served but its classes
// fail bytecode verification under Robolectric, so it can't run here).
package com.facebook.ads;

import android.content.Context;

/** A native ad of a placement; no Audience Network server is reached, so it never loads. */
public abstract class NativeAdBase {
    private final String placementId;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdHeadline() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }
}
