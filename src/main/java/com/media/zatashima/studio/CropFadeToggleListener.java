/*
 * Toggles the ad view with a fade each time the photo view is tapped.
 */
package com.media.zatashima.studio;

import android.view.View;
import android.view.animation.AlphaAnimation;

import org.pkgit.app.asb_a.R;

class CropFadeToggleListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
    final GifLoadTask owner;

    CropFadeToggleListener(GifLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // The current visibility picks the direction: a visible view fades from 1 to 0, and any
        // other state fades from 0 to 1.
        boolean adState = (owner.listener.fragment.adView.getVisibility() == View.VISIBLE);
        float start = adState ? 1.0f : 0.0f;
        float end = adState ? 0.0f : 1.0f;
        // The view is made visible first so that a fade-in can be seen; the animation listener is
        // given the old state for the end of the fade.
        owner.listener.fragment.adView.setVisibility(View.VISIBLE);
        final AlphaAnimation animation1 = new AlphaAnimation(start, end);
        animation1.setDuration(owner.listener.fragment.getResources().getInteger(R.integer.short_animation_close));
        animation1.setAnimationListener(new CropFadeAnimationListener(this, adState));
        owner.listener.fragment.adView.startAnimation(animation1);
    }
}
