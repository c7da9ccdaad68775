/*
 * View click handler whose only effect is to dismiss the dialog given to its constructor,
 * whichever view was clicked.
 */
package com.media.zatashima.studio.controller;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final DialogController host;

    final Dialog dialog;

    DialogDismissListener(DialogController host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
