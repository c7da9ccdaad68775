package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Lets the dialog's Back key run the fragment's own back handling.
 */
class ImageShareBackKeyListener implements DialogInterface.OnKeyListener {
    final ShareImageFragment fragment;

    ImageShareBackKeyListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the key-up of Back is handled, so each press fires handleBack once.
        if (KeyEvent.KEYCODE_BACK != keyCode || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        this.fragment.handleBack();
        // Returning true consumes the event so the dialog does not also close itself.
        return true;
    }
}
