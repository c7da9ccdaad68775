package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Toggles playback on click, the same as ExitClickListener.
 */
class CloseClickListener2 implements View.OnClickListener {

    final ShareVideoFragment fragment;

    CloseClickListener2(final ShareVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePlayback();
    }
}
