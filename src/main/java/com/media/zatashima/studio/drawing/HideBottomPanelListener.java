package com.media.zatashima.studio.drawing;

import android.animation.Animator;
import android.view.View;

/**
 * Ends the closing of the pen panel: once the bottom bar has shrunk back, the panel is hidden and
 * the pen button is no longer marked.
 */
class HideBottomPanelListener implements Animator.AnimatorListener {
    final DrawingActivity activity;

    HideBottomPanelListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.penContainer.setVisibility(View.GONE);
        if (activity.btnColor != null) {
            activity.btnColor.setSelected(false);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
