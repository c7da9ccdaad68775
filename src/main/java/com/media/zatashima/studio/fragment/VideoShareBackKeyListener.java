/*
 * Dialog key listener that turns the back key into one call to ShareVideoFragment.handleBack.
 */
package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VideoShareBackKeyListener implements DialogInterface.OnKeyListener {

    final ShareVideoFragment owner;

    VideoShareBackKeyListener(ShareVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on key up, so the down event is not consumed and back is handled once.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction() == KeyEvent.ACTION_UP)) {
            owner.handleBack();
            // True consumes the up event, so the dialog's own back handling does not also cancel
            // it; every other event returns false and keeps its default handling.
            return true;
        }
        return false;
    }
}
