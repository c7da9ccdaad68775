/*
 * Toggles GIF playback in MainFragment on a tap on the photo or outside it, unless the host is
 * loading.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class ViewTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    private final MainFragment host;

    ViewTapListener(MainFragment host) {
        this.host = host;
    }

    @Override
    public void onOutsidePhotoTap() {
        // ContentAnimatorListener sets isLoading when the expand animation starts, so taps during
        // it do nothing.
        if (!host.isLoading) {
            host.toggleGifPlayback();
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (!host.isLoading) {
            host.toggleGifPlayback();
        }
    }
}
