/*
 * Routes taps from the picture adapter to the activity's checkVideo, passing the entry's name and
 * the tapped view. Long taps are treated like short ones.
 */
package com.media.zatashima.studio.video;

import android.view.View;

import java.util.List;

import com.media.zatashima.studio.model.FileEntry;

/**
 * A tapped video (cell or its zoom button) is checked and handed to the trimmer; headers are
 * ignored. The selector keeps no selection.
 */
class ItemSelectionListener implements com.media.zatashima.studio.adapter.PictureAdapter.SelectionListener {
    final VideoSelectorActivity activity;

    ItemSelectionListener(VideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(List<FileEntry> selectedItems, int position, boolean added) {
    }

    @Override
    public void onPictureClicked(View itemView, FileEntry entry, int position) {
        // Entries whose isMarked() is true are skipped, so a tap on them never reaches checkVideo.
        if (!entry.isMarked()) {
            activity.checkVideo(entry.getName(), itemView);
        }
    }

    @Override
    public void onPictureLongClicked(FileEntry entry, View target, int position) {
        // The argument order differs between the two callbacks; here the target view is passed on
        // as the item view.
        onPictureClicked(target, entry, position);
    }
}
