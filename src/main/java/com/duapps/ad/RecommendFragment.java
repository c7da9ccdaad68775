/*
 * Shows a list of native ads in a ListView with a header strip above it and a load-more footer
 * below it, fed by an AdLoader through the LoadListener callbacks. onCreateView builds the views,
 * listeners and loader, but the first load waits until the tab first becomes visible. Loader
 * callbacks switch the loading view and footer between their states and pass ads into the adapter
 * through the header layout. Stopping a scroll at the end of the list asks the loader for the next
 * page. reportPending is shared with the hosting activity, so at most one of the load, refresh or
 * exit reports is sent per fragment instance.
 */
package com.duapps.ad;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.offerwall.ui.HeaderLayout;
import com.duapps.ad.offerwall.ui.LoadingView;
import com.duapps.ad.offerwall.ui.PullUpForMore;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: OfferWall 推荐 Fragment
 */
public final class RecommendFragment extends BaseTabFragment implements
        OnClickListener, LoadListener {
    /**
     * Created on the first click on an AppAd item and reused for every later click.
     */
    ClickHandler clickHandler;
    ListView listView;
    private HeaderLayout headerLayout;
    PullUpForMore footerView;
    public LoadingView loadingView;
    NativeAdAdapter adapter;
    AdLoader loader;
    private ArrayList<NativeAd> nativeAds = new ArrayList<NativeAd>();
    /**
     * Index just past the last visible ad row, with header and footer rows left out; compared with
     * itemCount to detect the end of the list.
     */
    int lastVisible = 0;
    /**
     * Adapter count saved after the latest onAdsLoaded; stays 0 until ads arrive.
     */
    int itemCount = 0;

    /**
     * True until the tab is first shown, so the first visibility change starts loader.load() and
     * later ones only restart header auto-scroll.
     */
    private boolean firstLoad = true;

    // post stats data
    public boolean reportPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View contentView = inflater.inflate(
                R.layout.duapps_ad_offer_wall_recommend_layout, container, false);
        listView = (ListView) contentView.findViewById(R.id.duapps_ad_offer_wall_lv);
        loadingView = (LoadingView) contentView.findViewById(R.id.duapps_ad_offer_wall_loading);

        // Header and footer are inflated with listView as parent only to get matching layout
        // params, not attached.
        headerLayout = (HeaderLayout) inflater.inflate(
                R.layout.duapps_ad_offer_wall_fragment_header_container, listView, false);
        footerView = (PullUpForMore) inflater.inflate(
                R.layout.duapps_ad_offer_wall_load_more_footer, listView, false);

        adapter = new NativeAdAdapter(appContext, nativeAds, pid);
        adapter.type = 11;

        // add HeadView and FooterView
        listView.addHeaderView(headerLayout);
        listView.addFooterView(footerView);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.setAdapter(adapter);

        // Posted so it runs after the first layout pass, when listView has a real width and height
        // to measure against.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // measure headerLayout
                int width = listView.getWidth();
                int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(
                        LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
                headerLayout.measure(widthSpec, heightSpec);

                // measure footerView
                int measuredHeight = listView.getHeight();
                // The footer is capped at what is left under the header, e.g. a 1000 px list with
                // a 300 px header gives the footer at most 700 px.
                int heightSpec2 = MeasureSpec.makeMeasureSpec(measuredHeight
                        - headerLayout.getMeasuredHeight(), MeasureSpec.AT_MOST);
                footerView.measure(widthSpec, heightSpec2);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // ListView positions count header rows first, so taps on the header are dropped
                // and the rest are shifted to adapter indexes.
                int headerCount = listView.getHeaderViewsCount();
                if (position < headerCount) {
                    return;
                }
                position = position - headerCount;
                // A shifted position at or past the adapter count is the footer row and is
                // ignored.
                if (position >= adapter.getCount()) {
                    return;
                }
                NativeAd ad = adapter.getAd(position);
                // Only AppAd items send a click; other NativeAd kinds do nothing on tap.
                if (ad instanceof AppAd) {
                    // 点击广告事件
                    if (clickHandler == null) {
                        clickHandler = new ClickHandler(appContext);
                    }
                    AdTrackData trackData = new AdTrackData(
                            ((AppAd) ad).adData, "offerwall");
                    clickHandler.handleClick(trackData);
                }
            }

        });
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // E.g. firstVisibleItem 14, visibleItemCount 8, one header and one footer gives 14
                // + 8 - 2 = 20.
                lastVisible = firstVisibleItem + visibleItemCount -
                        (listView.getHeaderViewsCount() + listView.getFooterViewsCount());
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With itemCount 20 and lastVisible 20, an idle scroll state requests page + 1,
                // unless the footer reports option 3.
                if (lastVisible == itemCount &&
                        scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // load more
                    if (footerView.getFooterViewOptions() == 3) {
                        return;
                    }
                    loader.loadPage(loader.page + 1);
                }
            }
        });

        loadingView.setOnClickListener(this);
        // The id pid * 1000 + 1 is the same value passed to the stats reports below.
        loader = new AdLoader(pid * 1000 + 1, pid, this, appContext);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loader, adapter and header are released when the view goes away.
        loader.destroy();
        adapter.release();
        headerLayout.release();
        AdUtils.release(getActivity());
    }

    @Override
    public void onLoadSuccess(int platform, long timeSpend) {
        // Sends the load report only if no load, refresh or exit report was sent before.
        if (reportPending) {
            reportPending = false;
            StatsReporter.reportOfferWallLoad(appContext, pid * 1000 + 1, timeSpend,
                    platform);
        }
        listView.setVisibility(View.VISIBLE);
        loadingView.setLoadingState(0);
        footerView.setFooterViewOptions(3);
    }

    @Override
    public void onAdsLoaded(List<NativeAd> nativeAds) {
        // An initial header builds the list with buildData(0, ...), a loaded header passes the ads
        // through unchanged, and any other header wraps them with wrapList.
        List<NativeAd> offerwallAds = headerLayout.initial
                ? this.headerLayout.buildData(0, nativeAds)
                : this.headerLayout.isLoaded()
                ? nativeAds
                : this.headerLayout.wrapList(nativeAds);
        adapter.setAds(offerwallAds);
        // Updating itemCount here lets the scroll listener detect the new end of the list.
        this.itemCount = adapter.getCount();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The loading view goes to state 1 while loading or when it is in state 2; otherwise only
        // the footer changes, to option 2.
        if (isLoading || loadingView.getState() == 2) {
            loadingView.setLoadingState(1);
        } else {
            footerView.setFooterViewOptions(2);
        }
    }

    @Override
    public void onLoadFinished(boolean success, int platform, long timeSpend) {
        if (success) {
            // A successful load clears the loader's loading flag before the loading view moves to
            // state 2.
            loader.loading = false;
            loadingView.setLoadingState(2);
            if (reportPending) {
                reportPending = false;
                StatsReporter.reportOfferWallLoad(appContext, pid * 1000 + 1, timeSpend, platform);
            }
        } else {
            // On failure only the footer changes, to option 3.
            footerView.setFooterViewOptions(3);
        }
    }

    @Override
    public void onRefreshResult(boolean success, long timeSpend) {
        if (success) {
            loader.loading = false;
            listView.setVisibility(View.VISIBLE);
            loadingView.setLoadingState(0);
            if (reportPending) {
                reportPending = false;
                StatsReporter.reportOfferWallRefresh(appContext, pid * 1000 + 1, timeSpend);
            }
        }
        // The footer returns to option 0 after any refresh, successful or not.
        footerView.setFooterViewOptions(0);
    }

    @Override
    public void addNativeData(List<NativeAd> nativeAds) {
        // On the first call the header's views are rebuilt from nothing and initial is cleared;
        // later calls update the native header or insert one at the top.
        HeaderLayout header = this.headerLayout;
        if (header.initial) {
            header.setType(0);
            header.headerViews.clear();
            // An empty ad list adds no header view but still clears initial.
            if (header.type == 0 && nativeAds.size() > 0) {
                NativeHeaderView headerView = new NativeHeaderView(header.context);
                headerView.setNativeData(nativeAds);
                headerView.initView();
                header.headerViews.add(headerView);
                header.addView(headerView);
            }
            header.initial = false;
            return;
        }
        if (header.type == 0) {
            if (header.headerViews.size() > 0) {
                HeaderItemView firstView = header.headerViews.get(0);
                if (firstView instanceof NativeHeaderView) {
                    ((NativeHeaderView) firstView).updateNativeData(nativeAds);
                    firstView.refresh();
                    return;
                }
                // no native header yet, insert one at the top
                NativeHeaderView headerView = new NativeHeaderView(header.context);
                headerView.setNativeData(nativeAds);
                headerView.initView();
                header.headerViews.add(0, headerView);
                header.addView(headerView, 0);
                return;
            }
            // Reached when the header has type 0 but no views; the data is dropped after logging.
            Logger.log("HeaderLayout", "addNativeData currentSize error.");
        }
    }

    @Override
    public void onTabVisibilityChanged(boolean visible) {
        // Repeated calls with the same visibility are ignored, so load() runs only once through
        // this path.
        if (tabVisible == visible)
            return;

        tabVisible = visible;
        if (visible) {
            if (firstLoad) {
                firstLoad = false;
                loader.load();
            } else {
                headerLayout.startAutoScroll();
            }
        } else {
            // Header auto-scroll runs only while the tab is visible.
            headerLayout.stopAutoScroll();
        }
    }

    @Override
    public void resetFooter() {
        footerView.setFooterViewOptions(3);
    }

    @Override
    public void onClick(View view) {
        if (view == loadingView) {
            // A tap on the loading view retries the load only while it is in state 2.
            if (loadingView.getState() == 2) {
                loader.load();
            }
        }
    }
}
