/*
 * Shows native ads as a horizontally paging banner that moves to the next ad every five seconds.
 * Callers load ads with setData, supplementData, setNativeData or prependData, and each of these
 * sets dataChanged. createView inflates the layout and wires up the ViewPager, and updateViews
 * then hands the list to BannerPagerAdapter. The adapter builds the page views in advance and maps
 * a large range of virtual pages onto them. A Handler drives auto scroll, dispatchTouchEvent
 * pauses it while the banner is touched, and the page listener keeps the indicator dots and
 * currentPosition in step with the visible page, which onClick uses to pick the ad.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.AdChoicesView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Banner广告UI
 * 
 * 
 */
public final class BannerAdLayout extends BaseAdLayout {
    /**
     * Last selected virtual page. While it is still 0, notifyDataSetChanged jumps to the middle of
     * the virtual range instead of restoring it.
     */
    int currentPosition = 0;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private BannerPagerAdapter adapter;
    /**
     * Together with touching, decides whether the handler schedules the next advance; only
     * dispatchTouchEvent changes either flag.
     */
    private boolean autoScrollEnabled = true;
    private boolean touching = false;
    /**
     * Report position given to the next ad that setData or supplementData takes; it rises by one
     * per ad and setPosOffset resets it.
     */
    private int adPosition = 0;
    private Handler autoScrollHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Drops any queued copy of the same message, so at most one timer of each kind is
            // pending.
            removeMessages(msg.what);
            switch (msg.what) {
            // Message 0 moves one page forward with animation and arms the next five-second wait;
            // with 3 ads, page 1000 shows ad 1 and page 1001 shows ad 2, so the banner cycles
            // through the ads.
            case 0:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                if (autoScrollEnabled && !touching) {
                    sendEmptyMessageDelayed(0, 5 * 1000);
                }
                break;
            // Message 1 moves nothing; it only starts the five-second wait, and it is what touch
            // release, startAutoScroll and updateViews post.
            case 1:
                if (autoScrollEnabled && !touching) {
                    sendEmptyMessageDelayed(0, 5 * 1000);
                }
                break;
            default:
                break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public final void onPageScrollStateChanged(int state) {

        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(int position) {
            // Kept for notifyDataSetChanged and onClick, which read this value instead of asking
            // the ViewPager.
            currentPosition = position;
            int count = adapter.getAdCount();
            // Maps the virtual page to an ad index; with 3 ads, page 1000 gives 1000 % 3 = 1, so
            // the second dot is highlighted.
            int currentIndex = position % count;
            int childCount = indicatorLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                indicatorLayout
                        .getChildAt(i)
                        .setBackgroundResource(
                                i == currentIndex ? R.drawable.duapps_ad_offer_wall_banner_indicator_bg_selected
                                        : R.drawable.duapps_ad_offer_wall_banner_indicator_bg_normal);
            }
        }
    };

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // A press cancels every pending scroll message so the page does not move under the finger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            autoScrollEnabled = false;
            touching = true;
            autoScrollHandler.removeCallbacksAndMessages(null);
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel restarts the cycle through message 1, so the next advance comes
            // five seconds after the user lets go.
            autoScrollEnabled = true;
            touching = false;
            autoScrollHandler.removeCallbacksAndMessages(null);
            autoScrollHandler
                    .sendEmptyMessage(1);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // During a drag, scrolling stays disabled and nothing is queued, so scrolling only
            // resumes on the up or cancel event.
            autoScrollEnabled = false;
            touching = false;
        }
        // The event is passed on in every case, so the ViewPager still handles swipes.
        return super.dispatchTouchEvent(ev);
    }

    public BannerAdLayout(Context context) {
        super(context);
    }

    @Override
    public final void startAutoScroll() {
        // Posts message 1, which schedules the first advance only if autoScrollEnabled is set and
        // no touch is in progress.
        autoScrollHandler.sendEmptyMessageAtTime(1, 5000);
    }

    @Override
    public final void stopAutoScroll() {
        // Clears both message kinds, so scrolling stays stopped until startAutoScroll, updateViews
        // or a touch release posts message 1 again.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final BaseAdLayout createView() {
        // The adapter is filled from data in updateViews, so one of the data setters must run
        // first.
        if (data.size() == 0) {
            throw new IllegalArgumentException(
                    "The data empty, you should call <setData> before <createView>.");
        }
        LayoutInflater.from(context).inflate(R.layout.duapps_ad_offer_wall_topic_banner, this);
        // The adapter must exist before updateViews runs, because updateViews calls
        // adapter.setData and notifyDataSetChanged.
        adapter = new BannerPagerAdapter(context);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        updateViews();
        return this;
    }

    /**
     * 该方法和supplementData的区别是,该方法会把Banner的广告位填满，而supplementData只是保证已有广告和新增广告的总数为1
     * 
     * @param data
     *            广告数据
     */
    @Override
    public final List<NativeAd> setData(List<NativeAd> data) {
        if (data == null || data.size() == 0) {
            throw new IllegalArgumentException(
                    "You should not pass empty data to this method.");
        }
        dataChanged = true;
        this.data.clear();
        // There is a single slot, so at most one ad is taken from the front of the caller's list
        // and removed from it; the returned list holds the rest. Each ad taken must be an AppAd,
        // because it is cast to read its adData.
        int spaceCount = 1;

        Iterator<NativeAd> iterator = data.iterator();
        while (iterator.hasNext() && spaceCount > 0) {
            NativeAd ad = iterator.next();
            ((AppAd) ad).adData.position = adPosition;
            // Stamps and reports the ad with the running adPosition before storing it; after
            // setPosOffset(5) the ad is reported at 5 and adPosition becomes 6.
            AdReporter.report(context, new AdTrackData(((AppAd) ad).adData), adPosition);
            this.data.add(ad);
            iterator.remove();
            spaceCount--;
            adPosition++;
        }
        return data;
    }

    /**
     * Replaces the banner content with the first ad of the list and removes that ad from the
     * caller's list. Unlike setData, it stamps no position, reports nothing and returns nothing.
     */
    public final void setNativeData(List<NativeAd> data) {
        if (data == null || data.size() == 0) {
            throw new IllegalArgumentException(
                    "You should not pass empty data to this method.");
        }
        dataChanged = true;
        this.data.clear();
        int spaceCount = 1;
        Iterator<NativeAd> iterator = data.iterator();
        while (iterator.hasNext() && spaceCount > 0) {
            NativeAd ad = iterator.next();
            this.data.add(0, ad);
            iterator.remove();
            spaceCount--;
        }
    }

    @Override
    public final void updateViews() {
        // Does nothing if no setter ran since the last call, so repeated calls neither rebuild the
        // views nor restart the timer.
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        // Restarts the scroll timer so the new content gets its full five seconds.
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.sendEmptyMessageAtTime(1, 5000);
    }

    /**
     * Inserts the first ad of the list at the head of the current data without clearing it, so the
     * banner can end up with more than one ad. The list must not be null, and no position is
     * stamped or reported.
     */
    public final void prependData(List<NativeAd> ads) {
        dataChanged = true;
        int spaceCount = 1;
        Iterator<NativeAd> iterator = ads.iterator();
        while (iterator.hasNext() && spaceCount > 0) {
            NativeAd ad = iterator.next();
            this.data.add(0, ad);
            iterator.remove();
            spaceCount--;
        }
    }

    @Override
    public final boolean hasFullSet() {
        // Counts AppAd entries; one is enough for the banner to count as full, whatever other ad
        // types it holds.
        int adCount = 0;
        for (NativeAd ad : data) {
            if (ad instanceof AppAd) {
                adCount++;
            }
        }
        return adCount > 0;
    }

    /**
     * 该方法和setData的区别是,该方法只是保证已有广告和新增广告的总数为1，而setData会把Banner的广告位填满
     * 
     * @param ads
     *            广告数据
     */
    @Override
    public final List<NativeAd> supplementData(List<NativeAd> ads) {
        // Acts only when data holds no AppAd, so customAdCount is then 0 and exactly one ad is
        // taken if the list offers any.
        if (!hasFullSet()) {
            dataChanged = true;
            int customAdCount = 0;
            for (NativeAd ad : data) {
                if (ad instanceof AppAd) {
                    customAdCount++;
                }
            }
            int adToAdd = 1 - customAdCount;
            Iterator<NativeAd> iterator = ads.iterator();
            while (iterator.hasNext() && adToAdd > 0) {
                NativeAd ad = iterator.next();
                ((AppAd) ad).adData.position = adPosition;
                // Stamping and reporting follow the same rule as setData, and the ad taken is
                // removed from ads, so the caller keeps only what is left.
                AdReporter.report(context, new AdTrackData(((AppAd) ad).adData), adPosition);
                this.data.add(ad);
                iterator.remove();
                adToAdd--;
                adPosition++;
            }
        }
        return ads;
    }

    @Override
    public final void setPosOffset(int offset) {
        super.setPosOffset(offset);
        // Restarts numbering so the next ad taken is reported at offset.
        this.adPosition = offset;
    }

    /**
     * banner的列表适配器
     * 
     */
    final class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
        /**
         * Page views built in advance, one per ad or two per ad when there are exactly two;
         * instantiateItem picks them by virtual page modulo their count.
         */
        List<View> itemViews = new ArrayList<View>();
        List<NativeAd> ads = new ArrayList<NativeAd>();
        Context context;

        public BannerPagerAdapter(Context context) {
            super();
            this.context = context;
        }

        public final void setData(List<NativeAd> ads) {
            // Stores the layout's own list rather than a copy, so getAdCount and onClick see later
            // changes to it.
            this.ads = ads;
            itemViews.clear();
            List<NativeAd> viewAds = new ArrayList<NativeAd>(this.ads);
            if (viewAds.size() == 2) {
                // With two ads the pages on both sides of the current one show the same ad, so
                // each ad gets a second view.
                viewAds.addAll(this.ads);
            }
            for (NativeAd ad : viewAds) {
                // Builds the views in advance (one per ad, two per ad when there are two ads).
                // instantiateItem reuses them for every virtual page.
                View view = LayoutInflater.from(context).inflate(R.layout.duapps_ad_offer_wall_topic_banner_item, null);
                TextView title = (TextView) view.findViewById(R.id.banner_title);
                TextView desc = (TextView) view.findViewById(R.id.banner_desc);
                TextView btn = (TextView) view.findViewById(R.id.banner_btn);
                title.setText(ad.getAdTitle());
                desc.setText(ad.getAdBody());
                btn.setText(ad.getAdCallToAction());
                ImageView icon = (ImageView) view.findViewById(R.id.banner_icon);
                ImageView img = (ImageView) view.findViewById(R.id.banner_img);
                DuAdMediaView mediaView = (DuAdMediaView) view.findViewById(R.id.media_view);
                // Facebook ads use the media view, register their own interaction and get an
                // AdChoices badge; every other ad shows its cover image and uses this adapter's
                // click listener.
                boolean useMediaView = AdUtils.isMediaViewEnabled() && (ad instanceof FacebookAd);
                icon.setBackgroundResource(R.drawable.ad_icon_bg);
                ImageLoader.getInstance().displayImage(ad.getAdIconUrl(), icon);
                if (useMediaView) {
                    img.setVisibility(View.GONE);
                    mediaView.setVisibility(View.VISIBLE);
                    mediaView.setAutoPlay(true);
                    mediaView.setNativeAd(ad);
                    // The whole page view is registered with the ad, and this branch sets no click
                    // listener from the adapter.
                    ad.registerViewForInteraction(view);
                    // adChoise view
                    com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) ad.getOrgAdData();
                    AdChoicesView adChoicesView = new AdChoicesView(adapter.context,
                                    nativeAd, true);
                    LinearLayout mAdChoiseLayout = (LinearLayout) view.findViewById(R.id.banner_fb_adchoices_view);
                    mAdChoiseLayout.addView(adChoicesView);
                } else {
                    img.setVisibility(View.VISIBLE);
                    mediaView.setVisibility(View.GONE);
                    img.setBackgroundResource(R.drawable.ad_image_bg);
                    ImageLoader.getInstance().displayImage(ad.getAdCoverImageUrl(), img);
                    LinearLayout mAdChoiseLayout = (LinearLayout) view.findViewById(R.id.banner_fb_adchoices_view);
                    // Clears any AdChoices badge; the view was just inflated, so this only makes
                    // sure the container is empty.
                    mAdChoiseLayout.removeAllViews();
                    view.setOnClickListener(this);
                }
                itemViews.add(view);
            }

        }

        @Override
        public final int getCount() {
            // More than one ad gives 2000 virtual pages, so swiping seems endless in both
            // directions. Zero or one ad gives exactly that many pages, so a single ad cannot be
            // swiped.
            int count = getAdCount();
            if (count > 1) {
                return 2000;
            }
            return count;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual page to a view built in advance; with 3 views, page 1001 uses view
            // 2.
            int index = position % itemViews.size();
            View view = itemViews.get(index);
            // A view can have only one parent, and destroyItem never removes views, so the reused
            // view is taken out of its old parent before being added.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * Empty: views stay in itemViews and instantiateItem moves them when they are needed.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position,
                Object object) {
        }

        @Override
        public final void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Rebuilds the indicator with one dot per ad, or no dots for a single ad.
            indicatorLayout.removeAllViews();
            int count = getAdCount();
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    View.inflate(context, R.layout.duapps_ad_offer_wall_topic_banner_indicator,
                            indicatorLayout);
                }
            }
            // With no page chosen yet, starts near the middle of the 2000 pages at a multiple of
            // the ad count, so the first ad shows with room to swipe both ways. With 3 ads this
            // gives 1000 - 1 = 999, and 999 % 3 = 0; with 2 ads it gives 1000. With one ad,
            // ViewPager clamps the item to its only page.
            if (currentPosition == 0) {
                viewPager.setCurrentItem(1000 - 1000 % count);
            } else {
                viewPager.setCurrentItem(currentPosition);
            }
        }

        public final int getAdCount() {
            return this.ads.size();
        }

        @Override
        public final void onClick(View v) {
            // The click is resolved from the page being shown, because the same view object serves
            // many virtual pages.
            int position = currentPosition;
            NativeAd ad = null;
            if (ads.size() == 0) {
                ad = null;
            } else {
                ad = ads
                        .get(position % ads.size());
            }
            onAdClick(ad);
        }

    }

}
