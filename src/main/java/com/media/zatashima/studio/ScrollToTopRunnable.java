/*
 * Runnable that, when run, scrolls FileChooserActivity's scrollView fully to its right end.
 */
package com.media.zatashima.studio;

import android.view.View;

class ScrollToTopRunnable implements Runnable {
    final FileChooserActivity activity;

    ScrollToTopRunnable(FileChooserActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
