package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Closes the GIF preview on any photo tap.
 */
class PhotoTapListener2 implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    final GifLoadedRunnable owner;

    PhotoTapListener2(GifLoadedRunnable gifLoaded){
        owner = gifLoaded;
    }

    @Override
    public void onOutsidePhotoTap() {
        owner.owner.gifAdapter.closePreview();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        owner.owner.gifAdapter.closePreview();
    }
}
