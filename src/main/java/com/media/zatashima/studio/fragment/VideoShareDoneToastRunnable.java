/*
 * Final step of ShareVideoFragment.DeleteVideoTask: it closes the task's progress dialog, shows
 * the done message as a long toast on the fragment's activity, and then dismisses the owning
 * fragment.
 */
package com.media.zatashima.studio.fragment;

import android.widget.Toast;

import org.pkgit.app.asb_a.R;

/**
 * Runs when the video delete finishes and reports that it is done.
 */
class VideoShareDoneToastRunnable implements Runnable {
    final ShareVideoFragment.DeleteVideoTask callback;

    VideoShareDoneToastRunnable(ShareVideoFragment.DeleteVideoTask callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The message is read before the dialog is dismissed, while the fragment's resources are
        // still available.
        String message = callback.owner.getResources().getString(R.string.done);
        // A null dialog is skipped; the toast and the fragment dismiss run either way.
        if (callback.progressDialog != null) {
            callback.progressDialog.dismiss();
        }
        Toast.makeText(callback.owner.getActivity(), message, Toast.LENGTH_LONG).show();
        // Called last, once the progress dialog is gone.
        callback.owner.dismiss();
    }
}
