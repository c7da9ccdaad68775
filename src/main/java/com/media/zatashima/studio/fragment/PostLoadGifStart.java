/*
 * Posted 300 ms after LoadCallback.onResults to hide MainFragment's loading dialog, if one exists.
 */
package com.media.zatashima.studio.fragment;

class PostLoadGifStart implements Runnable {
    final LoadCallback owner;

    PostLoadGifStart(LoadCallback owner2) {
        this.owner = owner2;
    }

    public void run() {
        if (this.owner.owner.loadingDialog != null) {
            this.owner.owner.loadingDialog.hide();
        }
    }
}
