/*
 * Handles removing an image from the selected strip: it clears that item in the grid, re-syncs the
 * select-all box without firing its handler, and updates the selection state.
 */
package com.media.zatashima.studio;

import com.media.zatashima.studio.adapter.SelectedImageAdapter;
import com.media.zatashima.studio.model.SelectableItem;

class ExportImageSelectionListener implements SelectedImageAdapter.OnRemoveListener {
    final ExportImageActivity activity;

    ExportImageSelectionListener(ExportImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(SelectableItem file) {
        if (activity.gridAdapter != null) {
            activity.gridAdapter.resetItem(file);
        }
        // Detaching first stops the setChecked call made in code from reaching the activity's
        // check listener.
        activity.selectAllCheckBox.setOnCheckedChangeListener(null);
        activity.selectAllCheckBox.setChecked(activity.selectedImages.size() == activity.allImages.size());
        activity.selectAllCheckBox.setOnCheckedChangeListener(activity);
        activity.updateSelectionState();
    }
}
