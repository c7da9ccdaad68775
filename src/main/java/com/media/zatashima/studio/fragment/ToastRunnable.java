/*
 * Ends a delete-selected task by dismissing its progress dialog, if present, and then showing the
 * message as a long toast on the task's fragment activity.
 */
package com.media.zatashima.studio.fragment;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final MainFragment.DeleteSelectedTask parent;
    final String message;

    ToastRunnable(MainFragment.DeleteSelectedTask deleteSelectedTask, String str) {
        this.parent = deleteSelectedTask;
        this.message = str;
    }

    @Override
    public void run() {
        if (this.parent.progressDialog != null) {
            this.parent.progressDialog.dismiss();
        }
        Toast.makeText(this.parent.fragment.getActivity(), this.message, Toast.LENGTH_LONG).show();
    }
}
