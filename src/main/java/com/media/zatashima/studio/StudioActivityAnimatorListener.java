/*
 * Hides the permission layout when the animator ends.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.view.View;

class StudioActivityAnimatorListener implements Animator.AnimatorListener {
    final StudioActivity activity;

    StudioActivityAnimatorListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Animator calls this after a cancel too, so a cancelled animation still removes the
        // layout.
        activity.permissionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
