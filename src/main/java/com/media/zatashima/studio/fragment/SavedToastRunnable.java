/*
 * Ends a saved download. It dismisses the download callback's dialog if one exists and, while the
 * fragment is attached, shows a long toast naming the saved path.
 */
package com.media.zatashima.studio.fragment;

import android.widget.Toast;

import org.pkgit.app.asb_a.R;

class SavedToastRunnable implements Runnable {
    final GalleryDownloadCallback parent;
    final String path;

    SavedToastRunnable(GalleryDownloadCallback downloadCallback3, String path) {
        this.parent = downloadCallback3;
        this.path = path;
    }

    public void run() {
        if (this.parent.dialog != null) {
            this.parent.dialog.dismiss();
        }
        if (this.parent.fragment.getActivity() != null) {
            Toast.makeText(this.parent.fragment.getActivity(), String.format(this.parent.fragment.getActivity().getString(R.string.saved_in_ps), new Object[]{this.path}), Toast.LENGTH_LONG).show();
        }
    }
}
