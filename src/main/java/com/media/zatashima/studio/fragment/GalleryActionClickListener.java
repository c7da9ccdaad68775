package com.media.zatashima.studio.fragment;

import android.view.View;

/**
 * Sends this click through the fragment's back handling.
 */
class GalleryActionClickListener implements View.OnClickListener{

    final MainFragment owner;

    GalleryActionClickListener(MainFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.canHandleBack();
    }
}
