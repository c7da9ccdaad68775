/*
 * When an image is removed from the selected list, updates its grid entry if the grid adapter
 * exists and then refreshes the done button, so both reflect the removal.
 */
package com.media.zatashima.studio;

import com.media.zatashima.studio.adapter.SelectedImagesAdapter;
import com.media.zatashima.studio.model.FileEntry;

class ImageSelectorSelectionListener implements SelectedImagesAdapter.RemoveListener {
    final ImageSelectorActivity activity;

    ImageSelectorSelectionListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(FileEntry file) {
        if (activity.imageAdapter != null) {
            activity.imageAdapter.updateItem(file);
        }
        activity.updateDoneButton();
    }
}
