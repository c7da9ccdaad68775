package com.media.zatashima.studio.fragment;

import android.animation.Animator;

import org.pkgit.app.asb_a.R;

/**
 * Restores the divider background on the button scroller once its animation ends.
 */
class QuickEditDividerAnimatorListener implements Animator.AnimatorListener{

    final QuickEditFragment owner;

    QuickEditDividerAnimatorListener(QuickEditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The scroller may be gone if the view was torn down mid-animation.
        if (owner.buttonScroll != null) {
            owner.buttonScroll.setBackgroundResource(R.drawable.bottom_bar_divider_bg);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
