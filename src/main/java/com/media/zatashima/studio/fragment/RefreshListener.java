/*
 * Pull-to-refresh handler for MainFragment that stops the spinner at once and reloads the content
 * of the current screen.
 */
package com.media.zatashima.studio.fragment;

import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    final MainFragment owner;

    RefreshListener(MainFragment fragment){
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        // The refreshing flag is cleared before the loads below start.
        owner.swipeRefresh.setRefreshing(false);
        // Screens outside 0 to 3 reload nothing.
        switch (owner.currentScreen) {
            case 0:
                owner.loadGifTab();
                break;
            case 1:
                // Mode 0 is used when no query is stored and 1 otherwise, so an active search is
                // repeated instead of falling back to the unfiltered feed.
                owner.loadGiphy(TextUtils.isEmpty(owner.giphySearchQuery) ? 0 : 1, owner.giphySearchQuery);
                break;
            case 2:
                owner.loadTenor(TextUtils.isEmpty(owner.giphySearchQuery) ? 0 : 1, owner.giphySearchQuery);
                break;
            case 3:
                owner.loadLocalMedia();
                break;
        }
    }
}
