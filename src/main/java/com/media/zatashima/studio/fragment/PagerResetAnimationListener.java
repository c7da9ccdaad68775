/*
 * Closing animation listener for the emoji panel. isSaving stays true while the animation runs,
 * and at the end the panel is hidden, the pager rewound to page 0 and the adapter told that its
 * page is hidden.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.view.animation.Animation;

class PagerResetAnimationListener implements Animation.AnimationListener {
    final EditFragment fragment;

    PagerResetAnimationListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.isSaving = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.emojiRoot.setVisibility(View.GONE);
        this.fragment.emojiVisible = false;
        this.fragment.emojiPager.setCurrentItem(0);
        this.fragment.emojiAdapter.onPageHidden();
        // Level 80 is ComponentCallbacks2.TRIM_MEMORY_COMPLETE, which asks Glide to release as
        // much cached memory as it can.
        com.bumptech.glide.Glide.with(this.fragment.getActivity()).onTrimMemory(80);
        this.fragment.isSaving = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
