// Stand-in for com.duapps.ad.NativeHeaderView (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

/** Header block listing the titles of native ads. */
public class NativeHeaderView extends HeaderItemView {
    private final List<NativeAd> ads = new ArrayList<NativeAd>();

    public NativeHeaderView(Context context) {
        super(context);
    }

    public void setNativeData(List<NativeAd> data) {
        ads.clear();
        ads.addAll(data);
    }

    public void updateNativeData(List<NativeAd> data) {
        setNativeData(data);
    }

    public void initView() {
        refresh();
    }

    @Override
    public void refresh() {
        removeAllViews();
        for (NativeAd ad : ads) {
            TextView title = new TextView(getContext());
            title.setText(ad.getAdTitle());
            addView(title);
        }
    }
}
