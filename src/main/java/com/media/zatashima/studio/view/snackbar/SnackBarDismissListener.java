/*
 * Ends the hide animation of a snack bar. A cancelled run finishes the item silently, while a
 * completed run first reports onDismiss with the item id and whether the bar was clicked.
 */
package com.media.zatashima.studio.view.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SnackBarDismissListener extends AnimatorListenerAdapter {
    private final SnackBarItem snackBar;

    SnackBarDismissListener(SnackBarItem sb) {
        this.snackBar = sb;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        snackBar.finish();
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        if(snackBar.selectionListener != null){
            snackBar.selectionListener.onDismiss(snackBar.id, snackBar.isClicked);
        }
        snackBar.finish();
    }
}
