package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Sends bottom-bar clicks to the share fragment's handler.
 */
class ImageShareBottomBarClickListener implements View.OnClickListener {
    final ShareImageFragment fragment;

    ImageShareBottomBarClickListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBottomBarOnClick(view);
    }
}
