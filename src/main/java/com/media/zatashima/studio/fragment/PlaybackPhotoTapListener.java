package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Toggles playback on any photo tap, as a tap on the preview does.
 */
class PlaybackPhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    final GifLoadedRunnable owner;

    PlaybackPhotoTapListener(GifLoadedRunnable gifLoaded){
        owner = gifLoaded;
    }

    @Override
    public void onOutsidePhotoTap() {
        owner.owner.owner.toggleGif();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        owner.owner.owner.toggleGif();
    }
}
