/*
 * Hides the loading dialog of TenorResultCallback's fragment when run; does nothing if the dialog
 * is null.
 */
package com.media.zatashima.studio.fragment;

class PendingGifStart implements Runnable {
    final TenorResultCallback owner;

    PendingGifStart(TenorResultCallback owner2) {
        this.owner = owner2;
    }

    public void run() {
        if (this.owner.fragment.loadingDialog != null) {
            this.owner.fragment.loadingDialog.hide();
        }
    }
}
