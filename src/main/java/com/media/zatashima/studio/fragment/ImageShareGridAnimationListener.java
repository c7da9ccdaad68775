package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Swaps the share grid for the detail view once the exit animation finishes.
 */
class ImageShareGridAnimationListener implements Animation.AnimationListener {
    final ShareImageFragment fragment;

    ImageShareGridAnimationListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.shareContainer.setVisibility(View.GONE);
        this.fragment.detailContainer.setVisibility(View.VISIBLE);
        // Details open at the pager's current selection, so the detail view matches the item the
        // user was viewing.
        this.fragment.showDetails(this.fragment.viewPager.getSelectedPosition(), true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
