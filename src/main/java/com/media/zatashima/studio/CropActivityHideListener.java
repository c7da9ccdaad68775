/*
 * Hides both the crop and the rotate containers when the animation ends, so neither panel stays on
 * screen afterwards.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.view.View;

class CropActivityHideListener implements Animator.AnimatorListener {
    final CropActivity activity;

    CropActivityHideListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // This runs after a cancel as well, since Animator follows onAnimationCancel with
        // onAnimationEnd.
        activity.cropContainer.setVisibility(View.GONE);
        activity.rotateContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
