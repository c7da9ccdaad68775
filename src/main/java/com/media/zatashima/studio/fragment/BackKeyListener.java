/*
 * Routes the dialog's back key for GifShareFragment.
 */
package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final GifShareFragment owner;

    BackKeyListener(GifShareFragment owner2) {
        this.owner = owner2;
    }

    /**
     * While owner.viewReady is true, back is swallowed on both press and release; otherwise only
     * the back release calls handleBack, and other keys return false so the dialog handles them.
     */
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (this.owner.viewReady && KeyEvent.KEYCODE_BACK == i) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK != i || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        } else {
            this.owner.handleBack();
            return true;
        }
    }
}
