// Stand-in for com.duapps.ad.NativeAdAdapter (DU ad SDK, no public artifact).
package com.duapps.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

/** Offer wall list rows: one row per ad, showing its title. */
public class NativeAdAdapter extends BaseAdapter {
    public int type;
    private final Context context;
    private final List<NativeAd> ads = new ArrayList<NativeAd>();

    public NativeAdAdapter(Context context, List<NativeAd> ads, int pid) {
        this.context = context;
        this.ads.addAll(ads);
    }

    public void setAds(List<NativeAd> list) {
        ads.clear();
        ads.addAll(list);
        notifyDataSetChanged();
    }

    public NativeAd getAd(int position) {
        return ads.get(position);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(ads.get(position).getAdTitle());
        return row;
    }

    public void release() {
        ads.clear();
    }
}
