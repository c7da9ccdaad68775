package com.media.zatashima.studio.fragment;

import java.util.Comparator;

/**
 * Orders items by their label in natural ascending order.
 */
class ItemNameComparator implements Comparator<com.flipboard.bottomsheet.commons.IntentPickerSheetView.ActivityInfo> {
    final MainFragment fragment;

    ItemNameComparator(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(com.flipboard.bottomsheet.commons.IntentPickerSheetView.ActivityInfo o1, com.flipboard.bottomsheet.commons.IntentPickerSheetView.ActivityInfo o2) {
        // Throws NullPointerException if either label is null.
        return o1.label.compareTo(o2.label);
    }
}
