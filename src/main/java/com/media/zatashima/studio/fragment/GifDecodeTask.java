/*
 * Decodes the first selected Uri of GifShareFragment into a GifDrawable, then hands off to
 * GifLoadedRunnable on the UI thread.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;

import com.media.zatashima.studio.utils.AppUtils;

class GifDecodeTask implements Runnable {
    final GifShareFragment owner;
    final long startTime;

    GifDecodeTask(GifShareFragment owner2, long startTime2) {
        this.owner = owner2;
        this.startTime = startTime2;
    }

    public void run() {
        // Any failure, including an empty selection list, leaves gifDrawable null, and
        // GifLoadedRunnable then dismisses.
        try {
            this.owner.gifDrawable = new pl.droidsonroids.gif.GifDrawable(AppUtils.getPathFromUri(this.owner.getActivity(), (Uri) this.owner.selectedUris.get(0)));
        } catch (Exception e) {
            this.owner.gifDrawable = null;
        }
        this.owner.getActivity().runOnUiThread(new GifLoadedRunnable(this));
    }
}
