/*
 * Click handler that forwards every click to GifShareFragment.toggleGif, whichever view was
 * clicked.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {

    final GifShareFragment owner;

    DelegatingClickListener(GifShareFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.toggleGif();
    }
}
