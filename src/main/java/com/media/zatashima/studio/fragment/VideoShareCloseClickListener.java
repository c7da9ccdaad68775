/*
 * Click handler that forwards every click to the owning fragment's togglePlayback; it holds
 * nothing but that fragment reference.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Toggles playback on click, the same as ExitClickListener.
 */
class VideoShareCloseClickListener implements View.OnClickListener {

    final ShareVideoFragment fragment;

    VideoShareCloseClickListener(final ShareVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePlayback();
    }
}
