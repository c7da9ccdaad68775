/*
 * Touch handler for an export grid cell: both a single tap and a long press toggle the cell's
 * selection through the adapter. The position is read from the holder at event time. It is ignored
 * when it falls outside items, as NO_POSITION (-1) does, or when the item's name is null.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.View;

import com.media.zatashima.studio.model.SelectableItem;
import com.media.zatashima.studio.view.TapGestureDetector;

class ItemTouchListener extends TapGestureDetector {
    final ExportImageAdapter adapter;
    final ExportImageAdapter.ImageViewHolder holder;

    ItemTouchListener(ExportImageAdapter adapter, Context context, ExportImageAdapter.ImageViewHolder holder) {
        super(context);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void onSingleTap(View v) {
        super.onSingleTap(v);
        int pos = this.holder.getAdapterPosition();
        if (pos < this.adapter.items.size() && pos >= 0 && ((SelectableItem) this.adapter.items.get(pos)).getName() != null) {
            this.adapter.toggleSelection(pos);
        }
    }

    @Override
    protected void onLongPress(View v) {
        super.onLongPress(v);
        int pos = this.holder.getAdapterPosition();
        if (pos < this.adapter.items.size() && pos >= 0 && ((SelectableItem) this.adapter.items.get(pos)).getName() != null) {
            this.adapter.toggleSelection(pos);
        }
    }
}
