// Stand-in for com.duapps.ad.DuAdMediaView (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.duapps.ad.entity.strategy.NativeAd;

/** Media (video/cover) view of a Facebook ad; with no Audience Network ads it stays empty. */
public class DuAdMediaView extends FrameLayout {
    private boolean autoPlay;
    private NativeAd nativeAd;

    public DuAdMediaView(Context context) {
        super(context);
    }

    public DuAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
