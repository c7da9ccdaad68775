/*
 * Shows the ad view only while the photo is near its unzoomed scale, and hides it while the user
 * is zoomed in or out.
 */
package com.media.zatashima.studio;

import android.graphics.RectF;
import android.view.View;

class CropZoomListener implements uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener {
    final GifLoadTask owner;

    CropZoomListener(GifLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onMatrixChanged(RectF displayRect) {
        // A scale within 0.1 of 1 counts as unzoomed: 1.05 shows the ad, while 1.2 hides it.
        if (Math.abs(owner.listener.fragment.imageView.getScale() - 1.0f) <= 0.1f) {
            owner.listener.fragment.adView.setVisibility(View.VISIBLE);
        } else {
            owner.listener.fragment.adView.setVisibility(View.GONE);
        }
    }
}
