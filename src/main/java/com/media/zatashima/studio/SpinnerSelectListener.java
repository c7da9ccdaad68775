/*
 * Reacts to a folder pick in the spinner. It animates the more-option view when position 0 is
 * entered or left, stores the new folder index and redisplays the items in TIME_ASC order.
 */
package com.media.zatashima.studio;

import com.media.zatashima.studio.utils.AppUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.pkgit.app.asb_a.R;

class SpinnerSelectListener implements MaterialSpinner.OnItemSelectedListener<String> {
    final ImageSelectorActivity activity;

    SpinnerSelectListener(ImageSelectorActivity imageSelectorActivity) {
        this.activity = imageSelectorActivity;
    }

    public void onItemSelected(MaterialSpinner materialSpinner, int i, long j, String string) {
        int dimensionPixelOffset = this.activity.getResources().getDimensionPixelOffset(R.dimen.more_option_width);
        // Choosing position 0 animates from the width to 0, and leaving position 0 animates from 0
        // to the width; moving between two other positions animates nothing.
        if (i == 0) {
            AppUtils.animateViewIntFast(this.activity.moreOptionView, dimensionPixelOffset, 0);
        } else if (this.activity.selectedFolderIndex == 0) {
            AppUtils.animateViewIntFast(this.activity.moreOptionView, 0, dimensionPixelOffset);
        }
        // Stored only after the checks above, which compare against the previous index.
        this.activity.selectedFolderIndex = i;
        this.activity.sortAndShow(ImageSelectorActivity.SortOrder.TIME_ASC);
    }
}
