/*
 * Refreshes the editor after its item list changes: the grid scrolls to the last item, and the
 * toolbar shows the item count against the frame limit.
 */
package com.media.zatashima.studio.fragment;

import org.pkgit.app.asb_a.R;

import com.media.zatashima.studio.utils.AppUtils;

class ImageCountRunnable implements Runnable {
    final EditFragment fragment;

    ImageCountRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.editGrid.scrollToPosition(this.fragment.mediaItems.size() - 1);
        // Label reads as count/limit, for example "3/50 images" with 3 items and maxFrames at 50.
        this.fragment.toolbarTotal.setText(this.fragment.mediaItems.size() + "/" + AppUtils.maxFrames + " " + this.fragment.getString(R.string.images));
    }
}
