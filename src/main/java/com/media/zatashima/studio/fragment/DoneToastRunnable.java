/*
 * Finishes a delete task by closing its progress dialog if present, showing a long "done" toast
 * and dismissing the task's fragment.
 */
package com.media.zatashima.studio.fragment;

import android.widget.Toast;

import org.pkgit.app.asb_a.R;

class DoneToastRunnable implements Runnable {
    final GifShareFragment.DeleteFileTask callback;

    DoneToastRunnable(GifShareFragment.DeleteFileTask callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Any exception, such as a null activity after the fragment detaches, is swallowed, and
        // every step after the failing line is skipped.
        try {
            String str = callback.fragment.getActivity().getResources().getString(R.string.done);
            if (callback.progressDialog != null) {
                callback.progressDialog.dismiss();
            }
            Toast.makeText(callback.fragment.getActivity(), str, 1).show();
            callback.fragment.dismiss();
        } catch (Exception e) {
        }
    }
}
