// Stand-in for com.duapps.ad.offerwall.ui.HeaderLayout (DU ad SDK, no public artifact).
package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.duapps.ad.HeaderItemView;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer wall's list header: holds the header blocks (type 0: native ads block first). The
 * stand-in builds no ad blocks of its own, so every ad goes on to the list.
 */
public class HeaderLayout extends LinearLayout {
    public boolean initial = true;
    public int type = 0;
    public final List<HeaderItemView> headerViews = new ArrayList<HeaderItemView>();
    public final Context context;
    private boolean loaded = false;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setType(int type) {
        this.type = type;
    }

    /** First ad list: the header is built (with no blocks) and the ads are left for the list. */
    public List<NativeAd> buildData(int type, List<NativeAd> ads) {
        setType(type);
        initial = false;
        loaded = true;
        return ads;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<NativeAd> wrapList(List<NativeAd> ads) {
        return ads;
    }

    public void startAutoScroll() {
        for (HeaderItemView v : headerViews) {
            v.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        for (HeaderItemView v : headerViews) {
            v.stopAutoScroll();
        }
    }

    public void release() {
        stopAutoScroll();
        headerViews.clear();
        removeAllViews();
    }
}
