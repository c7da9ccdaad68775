/*
 * Refreshes the fragment's apply button, reached through the load task's listener, and does
 * nothing when that button is null.
 */
package com.media.zatashima.studio;

class CropCallbackRunnable implements Runnable {
    final GifLoadTask owner;

    CropCallbackRunnable(GifLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener.fragment.applyButton != null) {
            owner.listener.fragment.applyButton.refresh();
        }
    }
}
