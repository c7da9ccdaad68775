package com.media.zatashima.studio.fragment;

import android.view.View;

class BottomBarClickListener3 implements View.OnClickListener {
    final GifShareFragment owner;

    BottomBarClickListener3(GifShareFragment gifShareFragment) {
        this.owner = gifShareFragment;
    }

    @Override
    public void onClick(View view) {
        // Delegates the click to the fragment's shared bottom-bar handler.
        this.owner.onBottomBarOnClick(view);
    }
}
