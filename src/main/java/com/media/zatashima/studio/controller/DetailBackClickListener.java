/*
 * Dismisses the dialog it was built with when its view is clicked; nothing else is touched.
 */
package com.media.zatashima.studio.controller;

import android.app.Dialog;
import android.view.View;

/**
 * Back button of the detail dialog: closes it.
 */
class DetailBackClickListener implements View.OnClickListener {
    final DialogController owner;
    final Dialog dialog;

    DetailBackClickListener(DialogController owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
