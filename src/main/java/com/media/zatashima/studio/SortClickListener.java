/*
 * Maps four sort buttons to sort orders: each view id picks the matching SortOrder and asks the
 * activity to re-sort and show its items; clicks with any other id do nothing.
 */
package com.media.zatashima.studio;

import android.view.View;

import org.pkgit.app.asb_a.R;

class SortClickListener implements View.OnClickListener {
    final ImageSelectorActivity activity;

    SortClickListener(ImageSelectorActivity imageSelectorActivity) {
        this.activity = imageSelectorActivity;
    }

    public void onClick(View view) {
        // The switch keys on the clicked view's id, so one listener instance can serve all four
        // buttons.
        switch (view.getId()) {
            case R.id.sort_name_asc:
                this.activity.sortAndShow(ImageSelectorActivity.SortOrder.NAME_ASC);
                break;

            case R.id.sort_name_dsc:
                this.activity.sortAndShow(ImageSelectorActivity.SortOrder.NAME_DSC);
                break;

            case R.id.sort_time_asc:
                this.activity.sortAndShow(ImageSelectorActivity.SortOrder.TIME_ASC);
                break;

            case R.id.sort_time_dsc:
                this.activity.sortAndShow(ImageSelectorActivity.SortOrder.TIME_DSC);
                break;
        }
    }
}
