/*
 * Moves and resizes the host's expanded image toward a target box fixed at construction, while
 * fading out the preview and bottom bar. run builds a 450 ms set of six animators and shows the
 * current GIF frame in the expanded image before starting. Completion goes to
 * ContentAnimatorListener, which reads this object's host and view.
 */
package com.media.zatashima.studio.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

class ContentAnimationRunnable implements Runnable {

    private final int contentWidth;
    private final int contentHeight;
    private final int contentX;
    private final int contentY;
    final View view;

    final MainFragment host;

    ContentAnimationRunnable(MainFragment host, int contentWidth, int contentHeight, int contentX, int contentY, View view) {
        this.host = host;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.contentX = contentX;
        this.contentY = contentY;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            AnimatorSet scaleUpSet = new AnimatorSet();
            // ObjectAnimator.ofInt finds setContentWidth, setContentHeight, setContentX and
            // setContentY on the expanded image by property name. It animates each from its
            // current value to the stored target.
            scaleUpSet.playTogether(
                    ObjectAnimator.ofInt(host.expandedImage, "contentWidth", contentWidth),
                    ObjectAnimator.ofInt(host.expandedImage, "contentHeight", contentHeight),
                    ObjectAnimator.ofInt(host.expandedImage, "contentX", contentX),
                    ObjectAnimator.ofInt(host.expandedImage, "contentY", contentY),
                    ObjectAnimator.ofFloat(host.gifPreview, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(host.bottomBar, "alpha", 1f, 0f)
            );
            scaleUpSet.setDuration(450);
            scaleUpSet.setInterpolator(new OvershootInterpolator(1.15f));
            // The frame is copied only while the drawable exists and is not recycled, so a
            // recycled drawable is never read.
            if (host.gifDrawable != null && !host.gifDrawable.isRecycled()) {
                host.expandedImage.setImageBitmap(host.gifDrawable.getCurrentFrame());
            }
            scaleUpSet.addListener(new ContentAnimatorListener(this));

            scaleUpSet.start();
        } catch (Exception e) {
        }
    }
}
