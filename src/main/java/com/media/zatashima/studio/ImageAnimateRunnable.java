/*
 * Plays the zoom-out on the export screen and pairs with ImageAnimationListener: that one shows
 * the three zoom layers on zoom-in, this one hides them and clears animating.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Back from the zoomed frame: shrinks the zoom view to the tapped cell's bounds, fades the
 * background out, then hides the zoom layers and shows the cell again.
 */
class ImageAnimateRunnable implements Runnable {
    final ExportImageActivity activity;
    /**
     * End values of the four int animators, the cell's size and position as zoomView's content
     * properties; each start is read from the property's current value.
     */
    final int width;
    final int height;
    final int x;
    final int y;
    final View view;

    ImageAnimateRunnable(ExportImageActivity activity, int width, int height, int x, int y, View view) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.view = view;
    }

    public void run() {
        this.activity.animating = true;
        AnimatorSet set = new AnimatorSet();
        // A single end value makes ObjectAnimator read the start through a getter, so zoomView
        // needs getContentWidth and the other three getters besides the setters.
        set.playTogether(ObjectAnimator.ofInt(this.activity.zoomView, "contentWidth", this.width),
                ObjectAnimator.ofInt(this.activity.zoomView, "contentHeight", this.height),
                ObjectAnimator.ofInt(this.activity.zoomView, "contentX", this.x),
                ObjectAnimator.ofInt(this.activity.zoomView, "contentY", this.y),
                ObjectAnimator.ofFloat(this.activity.zoomBackground, "alpha", 1.0f, 0.0f));
        set.setDuration(450);
        set.setInterpolator(new OvershootInterpolator(1.15f));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                activity.zoomView.setVisibility(View.GONE);
                activity.zoomBackground.setVisibility(View.GONE);
                activity.zoomContainer.setVisibility(View.GONE);
                activity.exitAnimation = null;
                activity.animating = false;
            }
        });
        set.start();
    }
}
