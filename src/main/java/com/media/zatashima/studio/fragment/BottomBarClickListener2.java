package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Sends bottom-bar clicks to the share fragment's handler.
 */
class BottomBarClickListener2 implements View.OnClickListener {
    final ShareImageFragment fragment;

    BottomBarClickListener2(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onBottomBarOnClick(view);
    }
}
