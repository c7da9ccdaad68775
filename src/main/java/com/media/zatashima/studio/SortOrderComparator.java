/*
 * Orders FileEntry items by name with String.compareTo: NAME_ASC gives ascending order, and any
 * other sort order gives descending name order by swapping the operands.
 */
package com.media.zatashima.studio;

import com.media.zatashima.studio.model.FileEntry;

import java.util.Comparator;

class SortOrderComparator implements Comparator<FileEntry> {
    final ImageSelectorActivity activity;
    final ImageSelectorActivity.SortOrder sortOrder;

    SortOrderComparator(ImageSelectorActivity imageSelectorActivity, ImageSelectorActivity.SortOrder sortOrder) {
        this.activity = imageSelectorActivity;
        this.sortOrder = sortOrder;
    }

    public int compare(FileEntry first, FileEntry second) {
        if (this.sortOrder == ImageSelectorActivity.SortOrder.NAME_ASC) {
            return first.getName().compareTo(second.getName());
        }
        // The comparison is case-sensitive, so in ascending order "B" sorts before "a".
        return second.getName().compareTo(first.getName());
    }
}
