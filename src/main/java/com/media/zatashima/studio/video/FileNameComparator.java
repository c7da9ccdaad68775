/*
 * Sorts FileEntry items by only the last path segment of each entry's name. The sign of the result
 * is flipped for every order except NAME_ASC.
 */
package com.media.zatashima.studio.video;

import java.io.File;
import java.util.Comparator;

import com.media.zatashima.studio.model.FileEntry;

/**
 * Orders videos by file name, ignoring case: ascending for NAME_ASC, descending otherwise.
 */
class FileNameComparator implements Comparator<FileEntry> {
    final VideoSelectorActivity activity;
    final VideoSelectorActivity.SortOrder order;

    FileNameComparator(VideoSelectorActivity activity, VideoSelectorActivity.SortOrder order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public int compare(FileEntry first, FileEntry second) {
        // new File(...).getName() drops the folders, so "/x/b.mp4" against "/a/A.mp4" compares
        // "b.mp4" with "A.mp4". That result is positive, so A.mp4 sorts first when ascending.
        int result = new File(first.getName()).getName().compareToIgnoreCase(new File(second.getName()).getName());
        return order == VideoSelectorActivity.SortOrder.NAME_ASC ? result : -result;
    }
}
