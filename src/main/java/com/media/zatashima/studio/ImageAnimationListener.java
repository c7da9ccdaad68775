/*
 * Sets up the zoom layers when zoom-in starts; on end or cancel it only clears the animating flag
 * that ImageAnimateRunnable also drives.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.view.View;

import com.media.zatashima.studio.model.SelectableItem;

/**
 * Zoom-in of a frame on the export screen: hides the tapped cell and shows the zoom layers while
 * the animation runs; back (exitAnimation) is allowed again when it ends.
 */
class ImageAnimationListener implements Animator.AnimatorListener {
    final ExportImageActivity activity;
    final View view;
    final SelectableItem item;

    ImageAnimationListener(ExportImageActivity activity, View view, SelectableItem item) {
        this.activity = activity;
        this.view = view;
        this.item = item;
    }

    public void onAnimationStart(Animator animator) {
        this.activity.animating = true;
        // INVISIBLE, not GONE, keeps the cell's space so its neighbours do not move while the zoom
        // view covers it.
        this.view.setVisibility(View.INVISIBLE);
        this.activity.zoomContainer.setVisibility(View.VISIBLE);
        this.activity.zoomBackground.setVisibility(View.VISIBLE);
        this.activity.zoomView.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animator animator) {
        this.activity.animating = false;
    }

    /**
     * A cancel reaches both onAnimationCancel and onAnimationEnd, so the flag is cleared twice
     * with the same result.
     */
    public void onAnimationCancel(Animator animator) {
        this.activity.animating = false;
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
