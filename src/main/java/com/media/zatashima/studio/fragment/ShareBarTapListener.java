/*
 * Passes every click to ShareImageFragment.onBottomBarOnClick along with the clicked view, in the
 * same way as ShareBarClickListener.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class ShareBarTapListener implements View.OnClickListener {
    final ShareImageFragment owner;

    ShareBarTapListener(ShareImageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBottomBarOnClick(v);
    }
}
