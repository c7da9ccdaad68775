package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Passes refresh clicks to EditFragment.handleRefreshClick.
 */
class EditorRefreshClickListener implements View.OnClickListener {

    final EditFragment owner;

    EditorRefreshClickListener(EditFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.save();
    }
}
