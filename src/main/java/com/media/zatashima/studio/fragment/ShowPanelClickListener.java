/*
 * Click handler that toggles GIF playback on the main screen and ignores taps while the fragment
 * is still loading.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final MainFragment fragment;

    ShowPanelClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!this.fragment.isLoading) {
            this.fragment.toggleGifPlayback();
        }
    }
}
