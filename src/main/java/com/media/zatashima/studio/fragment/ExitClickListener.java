/*
 * Forwards every click to the owning ShareVideoFragment's togglePlayback().
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final ShareVideoFragment fragment;

    ExitClickListener(ShareVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePlayback();
    }
}
