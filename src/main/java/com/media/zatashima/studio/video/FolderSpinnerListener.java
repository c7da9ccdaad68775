/*
 * Handles a spinner pick by making it the selected folder, showing its label and re-sorting newest
 * first.
 */
package com.media.zatashima.studio.video;

import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * A folder picked in the spinner is shown, newest videos first.
 */
class FolderSpinnerListener implements MaterialSpinner.OnItemSelectedListener<String> {
    final VideoSelectorActivity activity;

    FolderSpinnerListener(VideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
        // The spinner position is used directly as the index into folders, so both lists must keep
        // the same order.
        this.activity.selectedFolder = position;
        this.activity.folderName.setText(item);
        this.activity.sortVideos(VideoSelectorActivity.SortOrder.TIME_DSC);
    }
}
