/*
 * Dialog button handler that starts the editor fragment's save, whichever button was pressed.
 */
package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final EditFragment fragment;

    ConfirmDialogListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.fragment.save();
    }
}
