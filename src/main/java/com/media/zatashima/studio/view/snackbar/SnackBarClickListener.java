/*
 * Handles a tap on a snack bar. It records the click and stops the timer and animation, passes the
 * view to the item's own listener if there is one, then hides the bar.
 */
package com.media.zatashima.studio.view.snackbar;

import android.view.View;

class SnackBarClickListener implements View.OnClickListener {
    private final SnackBarItem snackBar;

    SnackBarClickListener(SnackBarItem sb) {
        this.snackBar = sb;
    }

    @Override
    public void onClick(final View v) {
        snackBar.isClicked = true;
        snackBar.isTimerActive = false;
        snackBar.animator.cancel();
        if(snackBar.clickListener != null){
            snackBar.clickListener.onClick(v);
        }
        snackBar.hide();
    }
}
