/*
 * Dismisses the fragment's progress dialog once the scale-up animation started by ScaleUpRunnable
 * ends. It reaches the fragment through the runnable's host.
 */
package com.media.zatashima.studio.fragment;

import android.view.animation.Animation;

class ScaleAnimationListener implements Animation.AnimationListener {

    private final ScaleUpRunnable owner;

    ScaleAnimationListener(ScaleUpRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The dialog may not exist, hence the null check before dismissing.
        if (owner.host.fragment.progressDialog != null) {
            owner.host.fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
