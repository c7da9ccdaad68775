package com.media.zatashima.studio.fragment;

import android.view.View;

class PreviewNextClickListener implements View.OnClickListener {
    final RateDialogFragment owner;

    PreviewNextClickListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * The dialog is dismissed before onYes is sent to the listener.
     */
    @Override
    public void onClick(View v) {
        owner.dismissDialog();
        if(owner.listener != null) {
            owner.listener.onYes();
        }
    }
}
