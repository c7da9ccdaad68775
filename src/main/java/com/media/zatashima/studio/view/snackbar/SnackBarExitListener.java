/*
 * Tracks the timed animation of a shown snack bar. Its start reports onShow, and its end or cancel
 * finishes the item only while the timer is still active.
 */
package com.media.zatashima.studio.view.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SnackBarExitListener extends AnimatorListenerAdapter {
    private final SnackBarItem snackBar;

    SnackBarExitListener(SnackBarItem sb) {
        this.snackBar = sb;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        if(snackBar.isTimerActive){
            snackBar.finish();
        }
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        // Click and swipe handling clear isTimerActive before cancelling, so a stopped timer never
        // finishes the item here. A non-dismissible item also stays in place once the animation
        // ends.
        if(snackBar.isTimerActive && snackBar.isDismissible) {
            if(snackBar.selectionListener != null){
                snackBar.selectionListener.onDismiss(snackBar.id, snackBar.isClicked);
            }
            snackBar.finish();
        }
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        if(snackBar.selectionListener != null){
            snackBar.selectionListener.onShow(snackBar.id);
        }
    }
}
