package com.media.zatashima.studio.fragment;

import android.view.View;

class GifShareRefreshClickListener implements View.OnClickListener {
    final GifShareFragment owner;

    GifShareRefreshClickListener(GifShareFragment gifShareFragment) {
        this.owner = gifShareFragment;
    }

    @Override
    public void onClick(View view) {
        // The click is treated the same as a back press.
        this.owner.handleBack();
    }
}
