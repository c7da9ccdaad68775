package com.media.zatashima.studio.fragment;

import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

import java.util.Comparator;

/**
 * Orders share targets by their label using its compareTo.
 */
class GifShareItemComparator implements Comparator<IntentPickerSheetView.ActivityInfo> {

    final GifShareFragment fragment;

    GifShareItemComparator(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(IntentPickerSheetView.ActivityInfo a1, IntentPickerSheetView.ActivityInfo a2) {
        return a1.label.compareTo(a2.label);
    }
}
