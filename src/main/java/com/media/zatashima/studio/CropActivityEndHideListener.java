/*
 * Hides the crop container once the animation it listens to finishes; the start, cancel and repeat
 * callbacks take no action.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.view.View;

class CropActivityEndHideListener implements Animator.AnimatorListener {
    final CropActivity activity;

    CropActivityEndHideListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Animator also calls onAnimationEnd after a cancel, so a cancelled animation still leaves
        // the container gone.
        activity.cropContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
