package com.media.zatashima.studio.fragment;

import android.os.Handler;
import android.view.animation.Animation;

import com.media.zatashima.studio.StudioActivity;

/**
 * Hides the activity overlay when the animation ends, then runs the follow-up task
 * once at least 550 ms have passed since the owner's start time.
 */
class SplashAnimationListener implements Animation.AnimationListener {

    final GifLoadedRunnable fragment;

    SplashAnimationListener(GifLoadedRunnable fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The overlay is only touched while the activity exists and is not finishing.
        if (StudioActivity.getInstance() != null && !StudioActivity.getInstance().isFinishing())
            StudioActivity.getInstance().setOverlayVisible(false);

        Runnable runnable = new OptionalCallbackRunnable(this);

        // Remaining wait so the follow-up runs no sooner than 550 ms after the owner's start time;
        // e.g. 200 ms elapsed gives a 350 ms delay, 700 ms elapsed runs at once.
        long delta = 550 - (System.currentTimeMillis() - fragment.owner.startTime);
        if (delta > 0) {
            // A Handler built with no arguments binds to the calling thread's looper, which is the
            // animation's thread here.
            Handler handler = new Handler();
            handler.postDelayed(runnable, delta);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
