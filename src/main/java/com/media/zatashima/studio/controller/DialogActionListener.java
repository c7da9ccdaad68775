/*
 * Click handler that closes its dialog and then passes the clicked view to a GifItemListener as an
 * item click.
 */
package com.media.zatashima.studio.controller;

import android.app.Dialog;
import android.view.View;

import com.media.zatashima.studio.view.GifItemListener;

class DialogActionListener implements View.OnClickListener {

    final DialogController host;

    final Dialog dialog;

    final GifItemListener clickListener;

    DialogActionListener(DialogController host, Dialog dialog, GifItemListener clickListener) {
        this.host = host;
        this.dialog = dialog;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog has already been dismissed when this runs, and the position argument is
        // always 0 whichever view was clicked.
        clickListener.onItemClick(v, 0);
    }
}
