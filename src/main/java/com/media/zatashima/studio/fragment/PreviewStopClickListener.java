package com.media.zatashima.studio.fragment;

import android.view.View;

class PreviewStopClickListener implements View.OnClickListener {
    final RateDialogFragment owner;

    PreviewStopClickListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * The dialog is dismissed before onNo is sent to the listener.
     */
    @Override
    public void onClick(View v) {
        owner.dismissDialog();
        if(owner.listener != null) {
            owner.listener.onNo();
        }
    }
}
