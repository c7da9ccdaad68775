/*
 * When run, hands the stored list to the listener reached through the task's loaderCallbacks.
 */
package com.media.zatashima.studio.utils;

import java.util.ArrayList;

class ListRunnable implements Runnable {

    final FolderSortTask task;
    final ArrayList list;

    ListRunnable(FolderSortTask task, ArrayList list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        task.loaderCallbacks.listener.onImagesLoaded(list);
    }
}
