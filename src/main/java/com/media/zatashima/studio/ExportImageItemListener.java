/*
 * Relays grid item events to the export activity: a zoom click opens the zoomed view, and a
 * selection change updates the select-all box, the selection state and the list of selected items.
 */
package com.media.zatashima.studio;

import android.view.View;

import com.media.zatashima.studio.adapter.ExportImageAdapter;
import com.media.zatashima.studio.model.SelectableItem;

import java.util.List;

class ExportImageItemListener implements ExportImageAdapter.ItemClickListener {
    final ExportImageActivity activity;

    ExportImageItemListener(ExportImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomClick(View v, SelectableItem item, int position) {
        activity.animateZoomIn(v, item);
    }

    @Override
    public void onSelectionChanged(List<SelectableItem> items, int position, boolean selected) {
        // The listener is detached while the box is set in code, so the activity's own check
        // handler does not run; the box is checked only when every image is selected, for example
        // 5 of 5.
        activity.selectAllCheckBox.setOnCheckedChangeListener(null);
        activity.selectAllCheckBox.setChecked(activity.selectedImages.size() == activity.allImages.size());
        activity.selectAllCheckBox.setOnCheckedChangeListener(activity);
        activity.updateSelectionState();
        if (activity.selectedAdapter != null) {
            // A new selection is inserted at position and scrolled into view; a deselection only
            // removes that row.
            if (selected) {
                activity.selectedAdapter.notifyItemInserted(position);
                if (activity.selectedList != null) {
                    activity.selectedList.scrollToPosition(position);
                }
            } else {
                activity.selectedAdapter.notifyItemRemoved(position);
            }
        }
    }
}
