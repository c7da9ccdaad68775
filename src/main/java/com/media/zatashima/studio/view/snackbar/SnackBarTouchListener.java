package com.media.zatashima.studio.view.snackbar;

import android.view.MotionEvent;
import android.view.View;

class SnackBarTouchListener implements View.OnTouchListener {
    private final SnackBarItem snackBar;

    SnackBarTouchListener(SnackBarItem sb) {
        this.snackBar = sb;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // While the bar is paused or already swiping, touches are not consumed.
        if(!snackBar.isPaused && !snackBar.isSwiping){
            float y = event.getY();
            switch(event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    int[] loc = new int[2];
                    v.getLocationInWindow(loc);
                    // a downward drag of at least 50px hides the bar
                    if(y > snackBar.lastY && (y - snackBar.lastY) >= 50.0F){
                        snackBar.isSwiping = true;
                        // The timer is turned off first, so the cancel below does not make the
                        // exit listener finish the bar.
                        snackBar.isTimerActive = false;
                        snackBar.animator.cancel();
                        snackBar.hide();
                    }
                    break;
                }
                default:
                    break;
            }
            // lastY is updated on every event except moves, so each move is measured from the touch-down point.
            if(event.getAction() != MotionEvent.ACTION_MOVE){
                snackBar.lastY = y;
            }
            return true;
        }else{
            return false;
        }
    }
}
