package com.media.zatashima.studio.fragment;

import android.view.View;

class GifShareBottomBarClickListener implements View.OnClickListener {
    final GifShareFragment owner;

    GifShareBottomBarClickListener(GifShareFragment gifShareFragment) {
        this.owner = gifShareFragment;
    }

    @Override
    public void onClick(View view) {
        // Delegates the click to the fragment's shared bottom-bar handler.
        this.owner.onBottomBarOnClick(view);
    }
}
