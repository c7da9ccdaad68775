package com.media.zatashima.studio.drawing;

import android.animation.Animator;
import android.view.View;

/**
 * Ends the closing of the eraser panel: once the bottom bar has shrunk back, the panel is hidden.
 */
class EraserPanelAnimListener implements Animator.AnimatorListener {
    final DrawingActivity activity;

    EraserPanelAnimListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.eraserContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
