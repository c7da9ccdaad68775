/*
 * Reacts only to the end of the fade it is attached to; the start and repeat callbacks do nothing.
 */
package com.media.zatashima.studio;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a fade; hides the ad view only when fading out.
 */
class CropFadeAnimationListener implements Animation.AnimationListener {
    final CropFadeToggleListener owner;
    final boolean hideOnEnd;

    CropFadeAnimationListener(CropFadeToggleListener owner, boolean hideOnEnd) {
        this.owner = owner;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When fading in, the view was already made visible before the animation.
        if (hideOnEnd) {
            // Walks owner.owner.listener.fragment to the preview screen's adView, so every link
            // must be non-null when the fade ends; GONE also releases the view's layout space.
            owner.owner.listener.fragment.adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
