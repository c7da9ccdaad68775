/*
 * Fades ShareVideoFragment's video_overlay from opaque to transparent over 300 ms.
 * OverlayHideListener then sets it GONE, because an AlphaAnimation without fillAfter returns the
 * view to full opacity when it ends.
 */
package com.media.zatashima.studio.fragment;

import android.view.animation.AlphaAnimation;

import org.pkgit.app.asb_a.R;

class OverlayFadeRunnable implements Runnable {
    final ShareVideoFragment owner;

    OverlayFadeRunnable(ShareVideoFragment owner2) {
        this.owner = owner2;
    }

    public void run() {
        try {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setAnimationListener(new OverlayHideListener(this));
            this.owner.rootView.findViewById(R.id.video_overlay).startAnimation(alphaAnimation);
        } catch (Exception e) {
        }
    }
}
