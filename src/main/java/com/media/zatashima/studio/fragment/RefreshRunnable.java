package com.media.zatashima.studio.fragment;

/**
 * Calls i() on the owner's studioController.refreshTarget.
 */
class RefreshRunnable implements Runnable {

    final TextInfoSaveCallback callback;

    RefreshRunnable(final TextInfoSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.fragment.addTextAdapter.runInBackground();
    }
}
