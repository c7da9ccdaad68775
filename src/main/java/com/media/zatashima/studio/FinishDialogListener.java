/*
 * Closes the given StudioActivity when any button of the dialog it listens to is clicked.
 */
package com.media.zatashima.studio;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final StudioActivity activity;

    FinishDialogListener(StudioActivity studioactivity) {
        super();
        activity = studioactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
