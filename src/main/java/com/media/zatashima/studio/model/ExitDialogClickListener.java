/*
 * Handles a dialog button by either finishing the host activity or only dismissing the dialog, as
 * chosen at construction.
 */
package com.media.zatashima.studio.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final boolean finishActivity;
    final Context context;

    ExitDialogClickListener(boolean finishActivity, Context context){
        this.finishActivity = finishActivity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When finishActivity is true, context must be an Activity or the cast throws.
        if (finishActivity)
            ((Activity)context).finish();
        else
            dialog.dismiss();
    }
}
