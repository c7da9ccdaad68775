/*
 * Posted 300 ms after LoadCallback.onError to hide MainFragment's loading dialog, if one exists.
 */
package com.media.zatashima.studio.fragment;

class PostErrorGifStart implements Runnable {
    final LoadCallback owner;

    PostErrorGifStart(LoadCallback owner2) {
        this.owner = owner2;
    }

    public void run() {
        if (this.owner.owner.loadingDialog != null) {
            this.owner.owner.loadingDialog.hide();
        }
    }
}
