/*
 * Shows the overlay image and blocks back navigation while the animation runs, then hides the
 * overlay and frees its bitmap.
 */
package com.media.zatashima.studio;

import android.view.View;
import android.view.animation.Animation;

class StudioActivityAnimationListener implements Animation.AnimationListener {
    final StudioActivity activity;

    StudioActivityAnimationListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.overlayImage.setVisibility(View.VISIBLE);
        activity.blockBack = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.overlayImage.setVisibility(View.GONE);
        // The view drops the bitmap before it is recycled, so it never draws a recycled bitmap;
        // the null and isRecycled checks make a repeated end harmless.
        activity.overlayImage.setImageBitmap(null);
        if (activity.backgroundBitmap != null && !activity.backgroundBitmap.isRecycled()) {
            activity.backgroundBitmap.recycle();
        }
        activity.backgroundBitmap = null;
        activity.blockBack = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
