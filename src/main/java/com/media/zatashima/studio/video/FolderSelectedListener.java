/*
 * Handles a folder chosen in the dialog. It closes the dialog, finds that folder's index, shows
 * its name and re-sorts the videos by time.
 */
package com.media.zatashima.studio.video;

import java.util.List;

import com.media.zatashima.studio.model.FileEntry;

/**
 * A folder picked in the folder dialog becomes the shown one, newest videos first.
 */
class FolderSelectedListener implements com.media.zatashima.studio.adapter.FolderAdapter.OnFolderSelectedListener {
    final VideoSelectorActivity activity;

    FolderSelectedListener(VideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderSelected(String folderName, List<FileEntry> videos) {
        activity.folderDialog.dismiss();
        for (int i = 0; i < activity.folders.size(); i++) {
            // Matches by list identity, not by contents. There is no break, so the last match
            // wins, and with no match selectedFolder keeps its old value.
            if (activity.folders.get(i).getItems() == videos) {
                activity.selectedFolder = i;
            }
        }
        activity.folderName.setText(folderName);
        activity.sortVideos(VideoSelectorActivity.SortOrder.TIME_DSC);
    }
}
