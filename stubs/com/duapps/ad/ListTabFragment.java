// Part of the DU ad SDK stand-in (no public artifact): the list tab the games and apps tabs share.
package com.duapps.ad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.offerwall.ui.LoadingView;

import java.util.List;

/** A tab whose ads load when it first shows; with none it shows the retry state. */
abstract class ListTabFragment extends BaseTabFragment implements LoadListener, View.OnClickListener {
    LoadingView loadingView;
    AdLoader loader;
    private boolean firstLoad = true;

    abstract int sid();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = new LoadingView(inflater.getContext());
        loadingView.setId(R.id.duapps_ad_offer_wall_loading);
        loadingView.setOnClickListener(this);
        loader = new AdLoader(sid(), pid, this, appContext);
        return loadingView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loader.destroy();
    }

    @Override
    public void onTabVisibilityChanged(boolean visible) {
        if (visible && firstLoad) {
            firstLoad = false;
            loader.load();
        }
    }

    @Override
    public void onClick(View v) {
        if (loadingView.getState() == 2) {
            loader.load();
        }
    }

    public void onLoadSuccess(int platform, long timeSpend) {
        loadingView.setLoadingState(0);
    }

    public void onAdsLoaded(List<NativeAd> nativeAds) {
    }

    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            loadingView.setLoadingState(1);
        }
    }

    public void onLoadFinished(boolean success, int platform, long timeSpend) {
        loader.loading = false;
        if (success) {
            loadingView.setLoadingState(2);
        }
    }

    public void onRefreshResult(boolean success, long timeSpend) {
    }

    public void addNativeData(List<NativeAd> nativeAds) {
    }

    public void resetFooter() {
    }
}
