/*
 * Hides the rotate container when the animation it listens to finishes; the start, cancel and
 * repeat callbacks take no action.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.view.View;

class CropActivityFadeListener implements Animator.AnimatorListener {
    final CropActivity activity;

    CropActivityFadeListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // This also runs after a cancel, because Animator ends a cancelled animation with this
        // callback too.
        activity.rotateContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
