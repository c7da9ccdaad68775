/*
 * Click handler that calls QuickEditFragment.saveGif on each click, whichever view was clicked.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class PlayClickListener implements View.OnClickListener{

    final QuickEditFragment owner;

    PlayClickListener(QuickEditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.saveGif();
    }
}
