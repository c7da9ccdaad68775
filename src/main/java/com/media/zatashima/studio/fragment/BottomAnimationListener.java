/*
 * When an animation ends, switches GifShareFragment from its share panel to its detail panel, then
 * calls showDetails once the detail panel is visible.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

class BottomAnimationListener implements Animation.AnimationListener {
    final GifShareFragment owner;

    BottomAnimationListener(GifShareFragment owner2) {
        this.owner = owner2;
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.shareContainer.setVisibility(View.GONE);
        this.owner.detailContainer.setVisibility(View.VISIBLE);
        this.owner.showDetails();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
