/*
 * Shows up to four native ads in four fixed item slots, each with an icon, a title and a
 * call-to-action button. setData and supplementData fill data, stamp and report a running position
 * on each ad, and set dataChanged. createView inflates the layout and calls updateViews, which
 * fills the slots in order, sizes each icon from the screen width and hides the unused slots. A
 * click is mapped from the slot id back to the ad index and passed to onAdClick.
 */
package com.duapps.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.Iterator;
import java.util.List;

/**
 * 子母版四宫格广告UI
 * 
 * 
 */
public final class FourItemAdLayout extends BaseAdLayout implements View.OnClickListener {
    /**
     * Next report position. It starts at 1, setPosOffset resets it, and supplementData recomputes
     * it from posOffset.
     */
    private int adPosition = 1;
    
    public FourItemAdLayout(Context context) {
        super(context);
    }

    /**
     * Makes the icon a square a quarter of the width left after the side padding, eight icon
     * margins, eight 2 dp gaps and three item margins; for example, 1080 px minus 200 px of
     * margins leaves 880, so each icon is 220 px square. The view's layout params must be
     * LinearLayout params.
     */
    private void setImageViewSize(ImageView imageView) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        if (displayMetrics == null) {
            return;
        }
        int screenWidth = displayMetrics.widthPixels;
        int paddingLeftRight = getResources().getDimensionPixelSize(
                R.dimen.duapps_ad_offer_wall2_topic_4_padding)
                * 2;
        int paddingIcons = getResources().getDimensionPixelSize(
                R.dimen.duapps_ad_offer_wall2_topic_4_item_icon_margin)
                * 8;
        int paddingItems = getResources().getDimensionPixelSize(
                R.dimen.duapps_ad_offer_wall2_topic_4_item_margin) * 3;
        int paddingIcon_4dp = AdUtils.dipToPx(context, 2.0F) * 8;
        screenWidth = screenWidth - paddingLeftRight - paddingIcons
                - paddingIcon_4dp - paddingItems;
        int singleWidth = screenWidth / 4;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = singleWidth;
        layoutParams.height = singleWidth;
        imageView.setLayoutParams(layoutParams);

    }

    @Override
    public final BaseAdLayout createView() {
        // updateViews reads data, so a setter must run first.
        if (data.size() == 0) {
            throw new IllegalArgumentException(
                    "The data empty, you should call <setData> before <createView>.");
        }
        LayoutInflater.from(context).inflate(R.layout.duapps_ad_offer_wall_topic_4, this);
        updateViews();
        return this;
    }

    @Override
    public final List<NativeAd> setData(List<NativeAd> data) {
        if (data == null || data.size() == 0) {
            throw new IllegalArgumentException(
                    "You should not pass empty data to this method.");
        }
        dataChanged = true;
        // Takes up to four ads from the front of the caller's list, removes them, and returns the
        // rest; each ad must be an AppAd. Positions continue from adPosition, so starting at 1 the
        // four ads get 1 to 4.
        int spaceCount = 4;
        this.data.clear();
        Iterator<NativeAd> iterator = data.iterator();
        while (iterator.hasNext() && spaceCount > 0) {
            NativeAd ad = iterator.next();
            ((AppAd) ad).adData.position = adPosition;
            AdReporter.report(context, new AdTrackData(((AppAd) ad).adData), adPosition);
            this.data.add(ad);
            iterator.remove();
            spaceCount--;
            adPosition++;
        }
        return data;
    }

    @Override
    public final void updateViews() {
        // Fills the slots again only after a setter has set dataChanged.
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        View item1 = findViewById(R.id.item1);
        ImageView iv1 = (ImageView) findViewById(R.id.item1_iv);
        TextView tv1 = (TextView) findViewById(R.id.item1_tv);
        TextView btn1 = (TextView) findViewById(R.id.item1_btn);

        View item2 = findViewById(R.id.item2);
        ImageView iv2 = (ImageView) findViewById(R.id.item2_iv);
        TextView tv2 = (TextView) findViewById(R.id.item2_tv);
        TextView btn2 = (TextView) findViewById(R.id.item2_btn);

        View item3 = findViewById(R.id.item3);
        ImageView iv3 = (ImageView) findViewById(R.id.item3_iv);
        TextView tv3 = (TextView) findViewById(R.id.item3_tv);
        TextView btn3 = (TextView) findViewById(R.id.item3_btn);

        View item4 = findViewById(R.id.item4);
        ImageView iv4 = (ImageView) findViewById(R.id.item4_iv);
        TextView tv4 = (TextView) findViewById(R.id.item4_tv);
        TextView btn4 = (TextView) findViewById(R.id.item4_btn);

        // Slots are filled in order. Items beyond data.size() are hidden and lose their click
        // listener.
        if (data.size() > 0) {
            item1.setVisibility(View.VISIBLE);
            item1.setOnClickListener(this);
            setImageViewSize(iv1);
            ImageLoader.getInstance().displayImage(data.get(0).getAdIconUrl(), iv1);
            tv1.setText(data.get(0).getAdTitle());
            btn1.setText(data.get(0).getAdCallToAction());
        }
        if (data.size() >= 2) {
            item2.setVisibility(View.VISIBLE);
            item2.setOnClickListener(this);
            setImageViewSize(iv2);
            ImageLoader.getInstance().displayImage(data.get(1).getAdIconUrl(), iv2);
            tv2.setText(data.get(1).getAdTitle());
            btn2.setText(data.get(1).getAdCallToAction());
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots keep
            // their size and place.
            item2.setVisibility(View.INVISIBLE);
            item2.setOnClickListener(null);
        }
        if (data.size() >= 3) {
            item3.setVisibility(View.VISIBLE);
            item3.setOnClickListener(this);
            setImageViewSize(iv3);
            ImageLoader.getInstance().displayImage(data.get(2).getAdIconUrl(), iv3);
            tv3.setText(data.get(2).getAdTitle());
            btn3.setText(data.get(2).getAdCallToAction());
        } else {
            item3.setVisibility(View.INVISIBLE);
            item3.setOnClickListener(null);
        }
        if (data.size() >= 4) {
            item4.setVisibility(View.VISIBLE);
            item4.setOnClickListener(this);
            setImageViewSize(iv4);
            ImageLoader.getInstance().displayImage(data.get(3).getAdIconUrl(), iv4);
            tv4.setText(data.get(3).getAdTitle());
            btn4.setText(data.get(3).getAdCallToAction());
        } else {
            item4.setVisibility(View.INVISIBLE);
            item4.setOnClickListener(null);
        }
    }

    @Override
    public final boolean hasFullSet() {
        // Full means all four slots hold an ad.
        return 4 <= data.size();
    }

    @Override
    public final List<NativeAd> supplementData(List<NativeAd> ads) {
        if (!hasFullSet()) {
            dataChanged = true;
            // Fills only the free slots and numbers the new ads after the ones already shown; with
            // posOffset 10 and 2 ads present, the new ads get positions 12 and 13.
            int needCount = 4 - data.size();
            Iterator<NativeAd> iterator = ads.iterator();
            adPosition = posOffset + data.size();
            while (iterator.hasNext() && needCount > 0) {
                NativeAd ad = iterator.next();
                ((AppAd) ad).adData.position = adPosition;
                AdReporter.report(context, new AdTrackData(((AppAd) ad).adData), adPosition);
                adPosition++;
                data.add(ad);
                iterator.remove();
                needCount--;
            }
        }
        return ads;
    }

    @Override
    public final void onClick(View v) {
        // Slot ids map to fixed indices; hidden slots have no listener, so a click never asks for
        // an index past the end of data.
        NativeAd ad = null;
        int id = v.getId();
        if (id == R.id.item1) {
            ad = data.get(0);
        } else if (id == R.id.item2) {
            ad = data.get(1);
        } else if (id == R.id.item3) {
            ad = data.get(2);
        } else if (id == R.id.item4) {
            ad = data.get(3);
        } else {
            return;
        }
        onAdClick(ad);
    }

    @Override
    public final void setPosOffset(int offset) {
        super.setPosOffset(offset);
        // Restarts numbering at offset for the next setData.
        this.adPosition = offset;
    }

}
