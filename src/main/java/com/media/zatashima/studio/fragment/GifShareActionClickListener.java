package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Share button action for the GIF share screen.
 */
class GifShareActionClickListener implements View.OnClickListener {
    final GifShareFragment fragment;

    GifShareActionClickListener(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.shareGif();
    }
}
