/*
 * Sets video_overlay to GONE when OverlayFadeRunnable's fade ends, so the overlay stays hidden and
 * takes no touches or layout space.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

import org.pkgit.app.asb_a.R;

class OverlayHideListener implements Animation.AnimationListener {
    final OverlayFadeRunnable owner;

    OverlayHideListener(OverlayFadeRunnable owner2) {
        this.owner = owner2;
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.owner.rootView.findViewById(R.id.video_overlay).setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
