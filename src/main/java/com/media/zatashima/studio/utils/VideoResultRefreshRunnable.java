/*
 * Refreshes the activity's current fragment after video encoding; VideoEncodeCallback posts it 850
 * ms after finishing, and the task context must be a StudioActivity.
 */
package com.media.zatashima.studio.utils;

import com.media.zatashima.studio.StudioActivity;

class VideoResultRefreshRunnable implements Runnable {
    final VideoEncodeCallback owner;

    VideoResultRefreshRunnable(VideoEncodeCallback onCompleteListener) {
        owner = onCompleteListener;
    }

    @Override
    public void run() {
        ((StudioActivity) owner.task.context).getCurrentFragment().refresh();
    }
}
