/*
 * Passes every click on its view to the owner's togglePlayback.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class PlayerControlClickListener implements View.OnClickListener {
    final ShareVideoFragment owner;

    PlayerControlClickListener(ShareVideoFragment shareVideoFragment) {
        this.owner = shareVideoFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.togglePlayback();
    }
}
