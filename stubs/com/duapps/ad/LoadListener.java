// Stand-in for com.duapps.ad.LoadListener (DU ad SDK, no public artifact).
package com.duapps.ad;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

/** What an AdLoader tells the list it loads for. */
public interface LoadListener {
    void onLoadSuccess(int platform, long timeSpend);

    void onAdsLoaded(List<NativeAd> nativeAds);

    void onLoadingChanged(boolean isLoading);

    /** success: the request finished (with or without ads); false: no further page. */
    void onLoadFinished(boolean success, int platform, long timeSpend);

    void onRefreshResult(boolean success, long timeSpend);

    void addNativeData(List<NativeAd> nativeAds);

    void resetFooter();
}
