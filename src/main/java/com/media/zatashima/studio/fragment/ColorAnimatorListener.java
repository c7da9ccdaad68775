/*
 * Animator listener for QuickEditFragment. When the animation starts it paints the scroll button
 * area white, if that view exists. When it ends it hides the sub-menus and then recomputes the
 * control bar background.
 */
package com.media.zatashima.studio.fragment;

import android.animation.Animator;

import org.pkgit.app.asb_a.R;

class ColorAnimatorListener implements Animator.AnimatorListener{

    final QuickEditFragment owner;

    ColorAnimatorListener(QuickEditFragment fragment){
        owner = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // buttonScroll may be null, and in that case the colour change is skipped.
        if (owner.buttonScroll != null) {
            owner.buttonScroll.setBackgroundColor(owner.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Sub-menus are hidden before the background is recomputed.
        owner.hideSubMenus();
        owner.updateControlBarBackground();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
