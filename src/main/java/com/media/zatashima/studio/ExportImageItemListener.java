package com.media.zatashima.studio;

import android.view.View;

import com.media.zatashima.studio.adapter.ItemEvents;
import com.media.zatashima.studio.model.SelectableItem;

import java.util.List;

/**
 * Grid item events on the export screen: a tap zooms in and a selection change updates the
 * selected strip.
 */
class ExportImageItemListener implements ItemEvents.ItemClickListener {
    final ExportImageActivity activity;

    ExportImageItemListener(ExportImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, SelectableItem item, int position) {
        activity.animateZoomIn(v, item);
    }

    @Override
    public void onItemSelected(List<SelectableItem> items, int position, boolean selected) {
        // Detach the listener so updating the select-all state does not re-run select-all logic.
        activity.selectAllCheckBox.setOnCheckedChangeListener(null);
        // Checked only when the selection covers every image.
        activity.selectAllCheckBox.setChecked(activity.selectedImages.size() == activity.allImages.size());
        activity.selectAllCheckBox.setOnCheckedChangeListener(activity);
        activity.updateSelectionState();
        if (activity.selectedAdapter != null) {
            // Adding also refreshes that position in the selected list; removal relies on the
            // adapter alone.
            if (selected) {
                activity.selectedAdapter.addItem(position);
                if (activity.selectedList != null) {
                    activity.selectedList.notifyItemChanged(position);
                }
            } else {
                activity.selectedAdapter.removeItem(position);
            }
        }
    }
}
