/*
 * Passes taps on the photo, and taps outside it, to the detail fragment reached through
 * owner.owner to toggle GIF playback. Both callbacks ignore taps while isLoading is true.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final DetailAnimatorListener owner;

    PhotoTapListener(DetailAnimatorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOutsidePhotoTap() {
        if (!owner.owner.isLoading) {
            owner.owner.toggleGifPlayback();
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (!owner.owner.isLoading) {
            owner.owner.toggleGifPlayback();
        }
    }
}
