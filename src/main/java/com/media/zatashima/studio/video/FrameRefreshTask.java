/*
 * When run, dismisses the selector activity's playback dialog, and does nothing if the activity
 * has no such dialog.
 */
package com.media.zatashima.studio.video;

class FrameRefreshTask implements Runnable {

    final SelectorVideosCallback selector;

    FrameRefreshTask(SelectorVideosCallback selector) {
        this.selector = selector;
    }

    @Override
    public void run() {

        if(selector.activity.playbackController != null)
            selector.activity.playbackController.dismiss();
    }
}
