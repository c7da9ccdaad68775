/*
 * The adapter is looked up through callback.owner.fragment only when run() executes, so the call
 * goes to whatever adapter the fragment holds at that moment.
 */
package com.media.zatashima.studio.fragment;

/**
 * Calls runInBackground() on the fragment's addTextAdapter.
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
