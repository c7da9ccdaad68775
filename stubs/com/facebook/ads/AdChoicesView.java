// Stand-in for com.facebook.ads.AdChoicesView (Audience Network SDK; 5.1.0 is served but its
// classes fail bytecode verification under Robolectric, so it can't run here).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** The "AdChoices" badge shown on an Audience Network ad. */
public class AdChoicesView extends RelativeLayout {
    private final NativeAdBase nativeAd;

    /**
     * Adds no AdChoices icon and ignores expandable, unlike Audience Network's AdChoicesView.
     */
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
        this.nativeAd = nativeAd;
    }
}
