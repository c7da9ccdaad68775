/*
 * Around an EditFragment animation, paints mainButtonScroll white at the start. At the end it
 * hides the sub menus and refreshes the control bar background. A cancelled Animator still calls
 * onAnimationEnd afterwards, so the end steps also run after a cancel.
 */
package com.media.zatashima.studio.fragment;

import android.animation.Animator;

import org.pkgit.app.asb_a.R;

class ResultAnimatorListener implements Animator.AnimatorListener {
    final EditFragment owner;

    ResultAnimatorListener(EditFragment owner2) {
        this.owner = owner2;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        this.owner.hideSubMenus();
        this.owner.updateControlBarBackground();
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        if (this.owner.mainButtonScroll != null) {
            this.owner.mainButtonScroll.setBackgroundColor(this.owner.getResources().getColor(R.color.white));
        }
    }
}
