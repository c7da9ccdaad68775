/*
 * Listener for video frame extraction in the editor. Progress goes to the fragment's
 * onValueChanged, and a result bundle becomes the fragment's selected URIs, which are then added
 * as items.
 */
package com.media.zatashima.studio.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.media.zatashima.studio.controller.VideoFrameExtractor;

import org.pkgit.app.asb_a.R;

class ImportResultHandler implements VideoFrameExtractor.ProgressListener {
    final EditFragment fragment;

    ImportResultHandler(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress) {
        this.fragment.onValueChanged(progress);
    }

    @Override
    public void onResult(Bundle items, int mode) {
        if (items != null) {
            this.fragment.selectedUris = items.getParcelableArrayList("selected_list");
            // A bundle without input_type falls back to 4360.
            int type = items.getInt("input_type", 4360);
            this.fragment.addItems(type, 0L, 0L);
        } else {
            // A null bundle means there is no usable result, which is reported as unsupported
            // files.
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.unsupported_files), Toast.LENGTH_LONG).show();
        }
    }
}
