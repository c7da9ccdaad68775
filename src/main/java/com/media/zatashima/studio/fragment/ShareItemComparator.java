/*
 * A comparator for sorting the bottom-sheet app picker entries; it holds a share fragment
 * reference, but its result depends only on the two entries.
 */
package com.media.zatashima.studio.fragment;

import java.util.Comparator;

/**
 * Orders share sheet entries by their label using its natural compareTo order.
 */
class ShareItemComparator implements Comparator<com.flipboard.bottomsheet.commons.IntentPickerSheetView.ActivityInfo> {

    private final ShareImageFragment fragment;

    ShareItemComparator(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(com.flipboard.bottomsheet.commons.IntentPickerSheetView.ActivityInfo o1, com.flipboard.bottomsheet.commons.IntentPickerSheetView.ActivityInfo o2) {
        // String compareTo is case-sensitive, so "Zed" sorts before "apple" because uppercase
        // letters have lower char values.
        return o1.label.compareTo(o2.label);
    }
}
