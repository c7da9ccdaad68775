/*
 * Forwards a single tap on an AdsGridAdapter cell to the adapter's GifItemListener, using the
 * position captured when the cell was bound.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.View;

import com.media.zatashima.studio.view.TapGestureDetector;

class AdsItemTouchListener extends TapGestureDetector {

    final int position;
    final AdsGridAdapter adapter;

    AdsItemTouchListener(AdsGridAdapter adapter, Context context, int position) {
        super(context);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void onSingleTap(View view) {
        super.onSingleTap(view);

        // The captured position may be stale after the list was replaced or cleared, so the tap is
        // dropped when it no longer fits the current list.
        if (adapter.items == null || position >= adapter.items.size() || position < 0) return;

        if (adapter.listener != null) adapter.listener.onItemClick(view, position);
    }
}
