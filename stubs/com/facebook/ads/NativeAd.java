// Stand-in for com.facebook.ads.NativeAd (Audience Network SDK; 5.1.0 is served but its classes
// fail bytecode verification under Robolectric, so it can't run here).
package com.facebook.ads;

import android.content.Context;

/** A native ad (image or video) of a placement. */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
