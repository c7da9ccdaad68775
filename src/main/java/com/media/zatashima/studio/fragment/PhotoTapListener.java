package com.media.zatashima.studio.fragment;

import android.view.View;

class PhotoTapListener implements g.a.a.a.f_2.d_2 {
    final DetailAnimatorListener owner;

    PhotoTapListener(DetailAnimatorListener owner) {
        this.owner = owner;
    }

    /**
     * Both tap callbacks toggle playback, but only when the fragment is not loading.
     */
    @Override
    public void a() {
        if (!owner.owner.isLoading) {
            owner.owner.toggleGifPlayback();
        }
    }

    @Override
    public void a(View view, float x, float y) {
        if (!owner.owner.isLoading) {
            owner.owner.toggleGifPlayback();
        }
    }
}
