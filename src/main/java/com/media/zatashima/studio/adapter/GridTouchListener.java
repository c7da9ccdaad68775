/*
 * Turns single taps and long presses on a GroupedGridAdapter item into listener callbacks. The
 * holder's adapter position is read when the event happens rather than when the cell was bound.
 * After the listener runs, the cell's foreground overlay is refreshed from the item's bookmark
 * flag, so a change the listener makes to that flag shows at once.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.View;

import com.media.zatashima.studio.view.TapGestureDetector;

class GridTouchListener extends TapGestureDetector {


    final GroupedGridAdapter outer;
    final GroupedGridAdapter.ItemHolder holder;

    GridTouchListener(GroupedGridAdapter outer, Context context, GroupedGridAdapter.ItemHolder holder) {
        super(context);
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    protected void onSingleTap(View view) {
        super.onSingleTap(view);

        // Can be RecyclerView.NO_POSITION (-1) while the holder is being removed or rebound. The
        // check below drops that case.
        int position = holder.getAdapterPosition();
        if (position >= outer.items.size() || position < 0) return;

        if (outer.listener != null) outer.listener.onItemClick(view, position);
        // Read after the callback so it reflects any bookmark change the listener made.
        outer.setForegroundVisible(holder, outer.items.get(position).isBookmarked());
    }

    @Override
    protected void onLongPress(View view) {
        super.onLongPress(view);

        int position = holder.getAdapterPosition();

        // A stale or removed holder can give an out-of-range position, so the long press is dropped.
        if (position >= outer.items.size() || position < 0) return;
        if (outer.listener != null) outer.listener.onItemLongClick(view, position);
        outer.setForegroundVisible(holder, outer.items.get(position).isBookmarked());
    }
}
