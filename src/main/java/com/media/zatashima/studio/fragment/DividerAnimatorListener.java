/*
 * Restores the divider background on the edit fragment's mainButtonScroll once an animation ends.
 * The start and repeat callbacks do nothing.
 */
package com.media.zatashima.studio.fragment;

import android.animation.Animator;

import org.pkgit.app.asb_a.R;

class DividerAnimatorListener implements Animator.AnimatorListener {
    final EditFragment fragment;

    DividerAnimatorListener(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The view may already be null when the animation finishes, so the background is set only
        // when the view still exists.
        if (this.fragment.mainButtonScroll != null) {
            this.fragment.mainButtonScroll.setBackgroundResource(R.drawable.bottom_bar_divider_bg);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
