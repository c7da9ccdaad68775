/*
 * Dialog handler that waits 500 ms on the main looper after confirmation and then runs the delete
 * through DelayedTaskRunnable.
 */
package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;
import android.os.Handler;

class DelayedActionDialogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener delegate;

    DelayedActionDialogListener(DeleteClickListener deleteClickListener) {
        this.delegate = deleteClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Failures, such as a fragment with no activity, are swallowed.
        try {
            new Handler(this.delegate.fragment.getActivity().getMainLooper()).postDelayed(new DelayedTaskRunnable(this), 500L);
        } catch (Exception e) {
        }
    }
}
