/*
 * Closes ImageSelectorActivity's loading dialog when run; the callback is held only to reach that
 * activity.
 */
package com.media.zatashima.studio;

/**
 * Ends the loading state once the images are shown and its minimum time has passed.
 */
class DeferredCallRunnable implements Runnable {
    final ImageListCallback callback;

    DeferredCallRunnable(ImageListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ImageSelectorActivity activity = callback.activity;
        // The null and isShowing checks make a late or repeated run do nothing.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
