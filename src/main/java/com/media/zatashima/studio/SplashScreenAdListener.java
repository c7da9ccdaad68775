/*
 * Reveals the splash screen's ad container with a fade-in once an ad loads.
 */
package com.media.zatashima.studio;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.google.android.gms.ads.AdListener;

import org.pkgit.app.asb_a.R;

class SplashScreenAdListener extends AdListener {
    final SplashScreen activity;

    SplashScreenAdListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Visibility is set before the animation starts, because a gone view is not drawn; when
        // the container is missing, both steps are skipped.
        if (activity.adContainer != null) {
            activity.adContainer.setVisibility(View.VISIBLE);
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(activity.getResources().getInteger(R.integer.short_animation_close));
            activity.adContainer.startAnimation(fadeInAnimation);
        }
    }
}
