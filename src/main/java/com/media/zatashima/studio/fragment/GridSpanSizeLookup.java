/*
 * Sets how many grid columns each list item takes in the MainFragment, depending on which screen
 * the fragment shows.
 */
package com.media.zatashima.studio.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MainFragment fragment;
    final GridLayoutManager layoutManager;

    GridSpanSizeLookup(MainFragment mainFragment, GridLayoutManager gridLayoutManager) {
        this.fragment = mainFragment;
        this.layoutManager = gridLayoutManager;
    }

    // Items flagged by the adapter take the whole row
    @Override
    public int getSpanSize(int i) {
        // Screens 1 and 2 consult searchAdapter's ad check, and every other screen consults
        // gifAdapter's header check. With a span count of 3, a flagged item returns 3 and any
        // other item returns 1.
        if (this.fragment.currentScreen == 1 || this.fragment.currentScreen == 2) {
            return this.fragment.searchAdapter.isAd(i) ? this.layoutManager.getSpanCount() : 1;
        } else {
            return this.fragment.gifAdapter.isHeaderAt(i) ? this.layoutManager.getSpanCount() : 1;
        }
    }
}
