/*
 * Zoom button handler that passes the cell view, the item and its position to the adapter's
 * listener. It does so only when the item's name is non-null; the position is read at click time.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

import com.media.zatashima.studio.model.SelectableItem;

class ZoomClickListener implements View.OnClickListener {
    final ExportImageAdapter adapter;
    final ExportImageAdapter.ImageViewHolder holder;

    ZoomClickListener(ExportImageAdapter adapter, ExportImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = this.holder.getAdapterPosition();
        if (((SelectableItem) this.adapter.items.get(pos)).getName() != null) {
            // The button's parent is passed as the view, which is the cell rather than the button.
            this.adapter.listener.onZoomClick((View) v.getParent(), (SelectableItem) this.adapter.items.get(pos), pos);
        }
    }
}
