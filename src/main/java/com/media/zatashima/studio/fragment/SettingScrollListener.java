package com.media.zatashima.studio.fragment;

import android.widget.AbsListView;
import android.widget.ListView;

import com.media.zatashima.studio.SettingActivity;

/**
 * Shows the toolbar divider while the settings list is scrolled away from its top.
 */
class SettingScrollListener implements AbsListView.OnScrollListener {
    private final SettingFragment fragment;
    private final ListView listView;

    SettingScrollListener(SettingFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.getActivity() instanceof SettingActivity) {
            ((SettingActivity) fragment.getActivity()).setToolbarDivider(listView.canScrollVertically(-1));
        }
    }
}
