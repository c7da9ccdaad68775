/*
 * Sends every click on the view it is attached to straight to the share fragment's shareImage,
 * whichever view was clicked.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    private final ShareImageFragment fragment;

    ActionClickListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.shareImage();
    }
}
