/*
 * Dismisses the activity's loading dialog, when there is one, once the delay posted by
 * ThumbnailLoadTask has passed.
 */
package com.media.zatashima.studio;

class PostDelayRunner implements Runnable {
    final ThumbnailLoadTask task;

    PostDelayRunner(ThumbnailLoadTask thumbnailLoadTask) {
        this.task = thumbnailLoadTask;
    }

    public void run() {
        if (task.host.activity.loadingDialog != null) {
            task.host.activity.loadingDialog.dismiss();
        }
    }
}
