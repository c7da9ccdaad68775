/*
 * Sends onLater to the rate dialog's listener when one is set; it does not dismiss the dialog.
 */
package com.media.zatashima.studio.fragment;

class PreviewStopTask implements Runnable {
    final RateDialogFragment owner;

    PreviewStopTask(RateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.listener != null) {
            owner.listener.onLater();
        }
    }
}
