/*
 * When run, calls the edit fragment's loadInitialItems.
 */
package com.media.zatashima.studio.fragment;

class UpdateRunnable implements Runnable {
    final EditFragment fragment;

    UpdateRunnable(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void run() {
        this.fragment.loadInitialItems();
    }
}
