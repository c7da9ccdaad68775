/*
 * Click handler shared by the four sort entries of the popup. The clicked view's id picks a
 * SortOrder, which the activity applies to the shown folder.
 */
package com.media.zatashima.studio.video;

import android.view.View;

import org.pkgit.app.asb_a.R;

/**
 * Sort popup entries: re-sorts the shown folder by name or time.
 */
class SortOptionListener implements View.OnClickListener {
    final VideoSelectorActivity activity;

    SortOptionListener(VideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An id outside the four sort entries falls through the switch and changes nothing.
        switch (view.getId()) {
            case R.id.sort_name_asc:
                activity.sortVideos(VideoSelectorActivity.SortOrder.NAME_ASC);
                break;
            case R.id.sort_name_dsc:
                activity.sortVideos(VideoSelectorActivity.SortOrder.NAME_DSC);
                break;
            case R.id.sort_time_asc:
                activity.sortVideos(VideoSelectorActivity.SortOrder.TIME_ASC);
                break;
            case R.id.sort_time_dsc:
                activity.sortVideos(VideoSelectorActivity.SortOrder.TIME_DSC);
                break;
        }
    }
}
