/*
 * Shows the error_pay message as a long toast on GifLoadTask's fragment, then calls canHandleBack;
 * GifSetupTask's catch block does the same two steps.
 */
package com.media.zatashima.studio.fragment;

import android.widget.Toast;

import org.pkgit.app.asb_a.R;

class ErrorToastRunnable implements Runnable {
    final GifLoadTask owner;

    ErrorToastRunnable(GifLoadTask owner2) {
        this.owner = owner2;
    }

    public void run() {
        Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getResources().getString(R.string.error_pay), Toast.LENGTH_LONG).show();
        this.owner.fragment.canHandleBack();
    }
}
