/*
 * Passes every click to ShareVideoFragment.onBottomBarOnClick along with the clicked view, which
 * that method uses to tell the buttons apart.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class VideoBarClickListener implements View.OnClickListener {
    final ShareVideoFragment owner;

    VideoBarClickListener(ShareVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBottomBarOnClick(v);
    }
}
