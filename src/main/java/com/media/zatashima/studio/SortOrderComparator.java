package com.media.zatashima.studio;

import com.media.zatashima.studio.model.MediaItem;

import java.util.Comparator;

class SortOrderComparator implements Comparator<MediaItem> {
    final ImageSelectorActivity activity;
    final ImageSelectorActivity.SortOrder sortOrder;

    SortOrderComparator(ImageSelectorActivity imageSelectorActivity, ImageSelectorActivity.SortOrder sortOrder) {
        this.activity = imageSelectorActivity;
        this.sortOrder = sortOrder;
    }

    /**
     * Only NAME_ASC sorts ascending; every other order, including both time orders, sorts by path
     * descending, case-sensitively.
     */
    public int compare(MediaItem first, MediaItem second) {
        if (this.sortOrder == ImageSelectorActivity.SortOrder.NAME_ASC) {
            return first.getPath().compareTo(second.getPath());
        }
        return second.getPath().compareTo(first.getPath());
    }
}
