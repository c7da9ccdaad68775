package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Any tap on the preview toggles gif playback unless content is still loading.
 */
class ViewTapListener implements g.a.a.a.f_2.d_2 {

    private final MainFragment host;

    ViewTapListener(MainFragment host) {
        this.host = host;
    }

    @Override
    public void a() {
        if (!host.isLoading) {
            host.toggleGifPlayback();
        }
    }

    @Override
    public void a(View view, float x, float y) {
        if (!host.isLoading) {
            host.toggleGifPlayback();
        }
    }
}
