/*
 * Carries the finished folder list from the scanning thread to the UI thread, where run passes it
 * unchanged to the loader's VideoListCallback.
 */
package com.media.zatashima.studio.video;

import java.util.ArrayList;

class ListDeliveryTask implements Runnable {
    final ArrayList videos;
    final FolderScanTask owner;

    ListDeliveryTask(FolderScanTask owner, ArrayList videos) {
        this.owner = owner;
        this.videos = videos;
    }

    @Override
    public void run() {
        this.owner.finderCallback.callback.onVideosLoaded(this.videos);
    }
}
