// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK <= 19.x, not served).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Banner view: a request never fills, the listener gets onAdFailedToLoad(ERROR_CODE_NO_FILL). */
public class AdView extends FrameLayout implements NoFill.Target {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /** The size can be set only once, as in the SDK. */
    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The unit id can be set only once, as in the SDK. */
    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Unlike the SDK, which throws IllegalStateException when the ad size or ad unit id is not
        // yet set, this stub posts the no-fill answer either way.
        NoFill.post(this);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
