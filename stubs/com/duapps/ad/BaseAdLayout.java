// Stand-in for com.duapps.ad.BaseAdLayout (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

/** A header block that shows DU ads; subclasses take their share of an ad list. */
public abstract class BaseAdLayout extends HeaderItemView {
    protected final Context context;
    protected final List<NativeAd> data = new ArrayList<NativeAd>();
    protected boolean dataChanged;
    protected int posOffset;
    private ClickHandler clickHandler;

    public BaseAdLayout(Context context) {
        super(context);
        this.context = context;
    }

    public abstract BaseAdLayout createView();

    /** Takes this layout's ads out of the list and returns the rest. */
    public abstract List<NativeAd> setData(List<NativeAd> data);

    public abstract void updateViews();

    public abstract boolean hasFullSet();

    public abstract List<NativeAd> supplementData(List<NativeAd> ads);

    public void setPosOffset(int offset) {
        posOffset = offset;
    }

    @Override
    public void refresh() {
        updateViews();
    }

    /** A click on a DU ad opens its link; other ads handle their own clicks. */
    protected void onAdClick(NativeAd ad) {
        if (ad instanceof AppAd) {
            if (clickHandler == null) {
                clickHandler = new ClickHandler(context);
            }
            clickHandler.handleClick(new AdTrackData(((AppAd) ad).adData, "offerwall"));
        }
    }
}
