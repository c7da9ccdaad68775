/*
 * Callback from VideoFinder that switches the activity between its empty view and its folder list.
 * When there is data it stores the folders, selects index 0, calls setupSpinner and sorts by time.
 */
package com.media.zatashima.studio.video;

import android.os.Handler;
import android.view.View;

import java.util.List;

import com.media.zatashima.studio.model.FolderInfo;

/**
 * Receives the scanned video folders: shows the first one ("All videos"), newest first, or the
 * empty view when there is none. The loading state stays for at least 750 ms.
 */
class SelectorVideosCallback implements VideoFinder.VideoListCallback {
    final VideoSelectorActivity activity;

    SelectorVideosCallback(VideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideosLoaded(List<FolderInfo> folderInfoList) {
        // Results that arrive after the activity has started finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        if (folderInfoList.isEmpty()) {
            activity.folderAdapter.clearItems();
            activity.noItemView.setVisibility(View.VISIBLE);
            activity.folderList.setVisibility(View.GONE);
        } else {
            activity.noItemView.setVisibility(View.GONE);
            activity.folderList.setVisibility(View.VISIBLE);
            // The list and index 0 are stored before anything else, since the dialog and spinner
            // listeners read activity.folders and selectedFolder by index.
            activity.folders = folderInfoList;
            activity.selectedFolder = 0;
            activity.folderName.setText(folderInfoList.get(0).getName());
            activity.setupSpinner();
            activity.sortVideos(VideoSelectorActivity.SortOrder.TIME_DSC);
        }
        long elapsed = System.currentTimeMillis() - activity.startTime;
        // The delay is whatever remains of 750 ms since startTime. After 300 ms have passed the
        // task waits 450 ms; after 900 ms it runs at once.
        new Handler().postDelayed(new FrameRefreshTask(this), elapsed > 750 ? 0 : 750 - elapsed);
    }
}
