/*
 * Bridges VideoFrameExtractor progress and results into EditFragment: progress is forwarded, and a
 * result either adds the extracted items or reports unsupported files and goes back.
 */
package com.media.zatashima.studio.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.media.zatashima.studio.controller.VideoFrameExtractor;

import org.pkgit.app.asb_a.R;

class SelectionCallback implements VideoFrameExtractor.ProgressListener {

    final EditFragment owner;

    SelectionCallback(EditFragment editFragment) {
        owner = editFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(float val) {
        owner.onValueChanged(val);
    }

    @Override
    public void onResult(Bundle selectedSet, int index) {
        // A missing bundle, a missing list or an empty list all fall through to the toast and
        // returnToPreviousScreen(false).
        if (selectedSet != null) {
            owner.selectedUris = selectedSet.getParcelableArrayList("selected_list");
            if (owner.selectedUris != null && !owner.selectedUris.isEmpty()) {
                // 4360 is used as the input type when the bundle has none.
                int type = selectedSet.getInt("input_type", 4360);
                try {
                    // An exception from the progress update is ignored, so addItems still runs.
                    owner.progressDialog.setProgress((index / owner.selectedUris.size()) / 10);
                } catch (Exception e) {
                }
                owner.addItems(type, 0L, 0L);
                return;
            }
        }
        Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.unsupported_files),
                Toast.LENGTH_LONG).show();
        owner.returnToPreviousScreen(false);
    }
}
