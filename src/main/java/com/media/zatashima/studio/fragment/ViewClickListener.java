/*
 * Click handler that toggles QuickEditFragment playback on every click, whichever view was
 * clicked.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class ViewClickListener implements View.OnClickListener{

    final QuickEditFragment owner;

    ViewClickListener(QuickEditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.togglePlayback();
    }
}
