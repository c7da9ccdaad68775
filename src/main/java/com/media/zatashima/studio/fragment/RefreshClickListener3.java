package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Passes refresh clicks to EditFragment.handleRefreshClick.
 */
class RefreshClickListener3 implements View.OnClickListener {

    final EditFragment owner;

    RefreshClickListener3(EditFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.save();
    }
}
