/*
 * Handles the rate dialog's close button: it sends onLater if a listener is set and then dismisses
 * the dialog, so the listener is called while the dialog is still open.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

class PreviewCloseClickListener implements View.OnClickListener {
    final RateDialogFragment owner;

    PreviewCloseClickListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.listener != null) {
            owner.listener.onLater();
        }
        owner.dismissDialog();
    }
}
