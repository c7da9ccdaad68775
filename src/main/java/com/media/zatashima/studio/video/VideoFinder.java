/*
 * Starting point for listing device videos: loadVideos starts loader 1 with VideoLoaderCallbacks,
 * which queries the media store and later reports folders through VideoListCallback.
 */
package com.media.zatashima.studio.video;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.List;

import com.media.zatashima.studio.model.FolderInfo;

public class VideoFinder {
    /**
     * Index 2, date_added, is the descending sort key in onCreateLoader, so reordering this array
     * changes the sort.
     */
    static final String[] PROJECTION = { "_data", "_display_name", "date_added", "_id", "duration", "mime_type" };
    FragmentActivity activity;

    public VideoFinder(FragmentActivity activity) {
        this.activity = activity;
    }

    void sortFolders(List<FolderInfo> folders) {
        Collections.sort(folders, new FolderNameComparator(this));
    }

    public void loadVideos(VideoListCallback videoListCallback) {
        activity.getSupportLoaderManager().initLoader(1, null, new VideoLoaderCallbacks(this, videoListCallback));
    }

    public interface VideoListCallback {
        void onVideosLoaded(List<FolderInfo> folderInfoList);
    }
}
