/*
 * Compares labels directly through their own compareTo, with no locale or case folding. The
 * fragment reference it keeps is not read by compare.
 */
package com.media.zatashima.studio.fragment;

import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

import java.util.Comparator;

/**
 * Orders share targets by the label of each entry.
 */
class ShareTargetComparator implements Comparator<IntentPickerSheetView.ActivityInfo>{

    final ShareVideoFragment owner;

    ShareTargetComparator(ShareVideoFragment fragment){
        owner = fragment;
    }

    @Override
    public int compare(IntentPickerSheetView.ActivityInfo lhs, IntentPickerSheetView.ActivityInfo rhs) {
        return lhs.label.compareTo(rhs.label);
    }
}
