/*
 * Animates the zoom view's content box to a target size and position while fading its background
 * from opaque to transparent. Each ObjectAnimator.ofInt call gets only an end value, so each start
 * value is read through the view's getters for contentWidth, contentHeight, contentX and contentY.
 */
package com.media.zatashima.studio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

class ViewTransitionRunnable implements Runnable {
    final ImageSelectorActivity activity;
    final int targetWidth;
    final int targetHeight;
    final int targetX;
    final int targetY;
    final View view;

    ViewTransitionRunnable(ImageSelectorActivity imageSelectorActivity, int targetWidth, int targetHeight, int targetX, int targetY, View view) {
        this.activity = imageSelectorActivity;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.targetX = targetX;
        this.targetY = targetY;
        this.view = view;
    }

    public void run() {
        // Marks the activity busy before the animation starts.
        this.activity.busy = true;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofInt(this.activity.zoomView, "contentWidth", new int[]{this.targetWidth}), ObjectAnimator.ofInt(this.activity.zoomView, "contentHeight", new int[]{this.targetHeight}), ObjectAnimator.ofInt(this.activity.zoomView, "contentX", new int[]{this.targetX}), ObjectAnimator.ofInt(this.activity.zoomView, "contentY", new int[]{this.targetY}), ObjectAnimator.ofFloat(this.activity.zoomViewBg, "alpha", new float[]{1.0f, 0.0f})});
        animatorSet.setDuration(450);
        // Runs 450 ms; the 1.15 overshoot tension makes the box pass its target slightly before
        // settling.
        animatorSet.setInterpolator(new OvershootInterpolator(1.15f));
        animatorSet.addListener(new ZoomOutAnimationListener(this));
        animatorSet.start();
    }
}
