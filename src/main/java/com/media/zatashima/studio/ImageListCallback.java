/*
 * Handles the folder list from the gallery loader. With no folders, it shows the empty state.
 * Otherwise it stores the folders, selects the first, builds the spinner and shows the images in
 * TIME_ASC order. In both cases it then posts a deferred runnable, timed from the activity's
 * startTime.
 */
package com.media.zatashima.studio;

import android.os.Handler;
import android.view.View;

import com.media.zatashima.studio.model.FolderInfo;
import com.media.zatashima.studio.utils.GalleryLoader;

import java.util.List;

class ImageListCallback implements GalleryLoader.ImageListCallback {
    final ImageSelectorActivity activity;

    ImageListCallback(ImageSelectorActivity imageSelectorActivity) {
        this.activity = imageSelectorActivity;
    }

    public void onImagesLoaded(List<FolderInfo> imageFolders) {
        if (imageFolders.isEmpty()) {
            this.activity.imageAdapter.clearItems();
            this.activity.noItemView.setVisibility(View.VISIBLE);
            this.activity.folderList.setVisibility(View.GONE);
        } else {
            this.activity.noItemView.setVisibility(View.GONE);
            this.activity.folderList.setVisibility(View.VISIBLE);
            this.activity.folders = imageFolders;
            this.activity.selectedFolderIndex = 0;
            this.activity.setupFolderSpinner();
            this.activity.sortAndShow(ImageSelectorActivity.SortOrder.TIME_ASC);
        }
        // show the loading state for at least 750 ms
        long currentTimeMillis = System.currentTimeMillis() - this.activity.startTime;
        // The time elapsed since startTime sets the delay: 200 ms elapsed gives 750 - 200 = 550
        // ms, and anything over 750 posts with no delay.
        new Handler().postDelayed(new DeferredCallRunnable(this), currentTimeMillis > 750 ? 0 : 750 - currentTimeMillis);
    }
}
