/*
 * When the splash animation ends, opens the studio screen and finishes the splash.
 */
package com.media.zatashima.studio;

import android.content.Intent;
import android.view.animation.Animation;

class SplashScreenAnimationListener implements Animation.AnimationListener {
    final SplashScreen activity;

    SplashScreenAnimationListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This is skipped if the splash is already finishing, for example after finish was called
        // elsewhere, so the studio screen is not opened from a closing activity.
        if (!activity.isFinishing()) {
            Intent i = new Intent(activity, StudioActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
