/*
 * Swaps the zoom preview views around a zoom-out animation on a ViewTransitionRunnable. All the
 * state it changes lives on the host's activity. At start it resets the photo view's scale and
 * shows the zoom view, its background and the bottom bar. At end it shows the host's own view
 * again, hides and empties the zoom views, releases the photo view and preview bitmap, and resets
 * the activity's backAction and busy fields.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.view.View;

/**
 * Tears down the zoom preview when the zoom-out animation ends, returning the grid cell to view.
 */
class ZoomOutAnimationListener implements Animator.AnimatorListener {
    /**
     * Gives access to both the grid cell view and the activity whose zoom fields are torn down.
     */
    final ViewTransitionRunnable host;

    ZoomOutAnimationListener(ViewTransitionRunnable viewTransitionRunnable) {
        this.host = viewTransitionRunnable;
    }

    public void onAnimationCancel(Animator animator) {

    }

    public void onAnimationEnd(Animator animator) {
        // View calls are wrapped so that a failure here cannot skip the bitmap and flag cleanup
        // below.
        try {
            this.host.view.setVisibility(View.VISIBLE);
            this.host.activity.zoomView.setVisibility(View.GONE);
            this.host.activity.zoomViewBg.setVisibility(View.GONE);
            // Both the drawable and the bitmap setters are called with null, so no reference to
            // the preview bitmap is left before it is recycled below.
            this.host.activity.zoomView.setImageDrawable(null);
            this.host.activity.zoomView.setImageBitmap(null);
            this.host.activity.zoomImage.setImageDrawable(null);
            this.host.activity.zoomImage.setImageBitmap(null);
        } catch (Exception e) {
        }
        // cleanup() runs before the field is nulled, because afterwards the instance can no longer
        // be reached from here.
        if (this.host.activity.photoView != null) {
            this.host.activity.photoView.cleanup();
        }
        this.host.activity.photoView = null;
        // The bitmap is recycled only after both image views have dropped their references to it.
        if (!(this.host.activity.previewBitmap == null || this.host.activity.previewBitmap.isRecycled())) {
            this.host.activity.previewBitmap.recycle();
        }
        this.host.activity.previewBitmap = null;
        // zooming is cleared last, after every preview reference has been released.
        this.host.activity.backAction = null;
        this.host.activity.busy = false;
    }

    public void onAnimationRepeat(Animator animator) {

    }

    public void onAnimationStart(Animator animator) {
        // If any call here throws, the remaining visibility changes in this block are skipped.
        try {
            // The scale is reset to 1.0 before the zoom view is shown, so the shrinking animation
            // starts from an unzoomed image; a null photoView throws here.
            this.host.activity.photoView.setScale(1.0f);
            this.host.activity.zoomView.setVisibility(View.VISIBLE);
            this.host.activity.zoomImage.setVisibility(View.GONE);
            this.host.activity.zoomContainer.setVisibility(View.GONE);
            this.host.activity.zoomViewBg.setVisibility(View.VISIBLE);
            this.host.activity.bottomBar.setVisibility( View.VISIBLE);
        } catch (Exception e) {
        }
    }
}
