package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Closes the GIF preview on any photo tap.
 */
class PhotoTapListener2 implements g.a.a.a.f_2.d_2{

    final GifLoadedRunnable owner;

    PhotoTapListener2(GifLoadedRunnable gifLoaded){
        owner = gifLoaded;
    }

    @Override
    public void a() {
        owner.owner.gifAdapter.closePreview();
    }

    @Override
    public void a(View view, float x, float y) {
        owner.owner.gifAdapter.closePreview();
    }
}
