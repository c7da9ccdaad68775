/*
 * Base for the offer wall's tab fragments. It reads its page id and tab index from the arguments
 * when attached, and on resume and pause it calls onTabVisibilityChanged, but only while it is the
 * host's current tab.
 */
package com.duapps.ad;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Offerwall列表页的每个panel父类
 * 
 */
public class BaseTabFragment extends Fragment {

    public interface TabHost {
        public int getCurrentTab();
    }

    protected int pid;

    protected Context appContext;

    protected TabHost host;

    protected int position = -1;

    boolean tabVisible = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
        host = (TabHost) activity;
        // The arguments must hold pid and pos, as OfferWallPagerAdapter.getItem puts them, and the
        // activity must implement TabHost or the cast fails.
        pid = getArguments().getInt("pid");
        position = getArguments().getInt("pos");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (host.getCurrentTab() == position) {
            onTabVisibilityChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host.getCurrentTab() == position) {
            onTabVisibilityChanged(true);
        }
    }

    public void onTabVisibilityChanged(boolean visible) {
    }

}
