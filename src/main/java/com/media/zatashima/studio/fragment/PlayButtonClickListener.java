/*
 * Click handler that starts ShareVideoFragment's video sharing on every click, whichever view was
 * clicked.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener{

    final ShareVideoFragment owner;

    PlayButtonClickListener(ShareVideoFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.shareVideo();
    }
}
