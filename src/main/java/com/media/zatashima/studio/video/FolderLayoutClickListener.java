/*
 * Toggles the activity's folder dialog on each click, anchoring it to the clicked view and giving
 * it the scanned folder list.
 */
package com.media.zatashima.studio.video;

import android.view.View;

/**
 * The folder title opens the folder dialog, or closes it when open.
 */
class FolderLayoutClickListener implements View.OnClickListener {
    final VideoSelectorActivity activity;

    FolderLayoutClickListener(VideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.folderDialog.isShowing()) {
            activity.folderDialog.dismiss();
        } else if (activity.folders != null) {
            activity.folderDialog.show(view, activity.folders);
        }
    }
}
