/*
 * Forwards every click it receives to the given ShareVideoFragment's onBottomBarOnClick, passing
 * the clicked view along unchanged.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class BottomBarClickListener implements View.OnClickListener {
    final ShareVideoFragment fragment;

    BottomBarClickListener(ShareVideoFragment shareVideoFragment) {
        fragment = shareVideoFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBottomBarOnClick(v);
    }
}
