/*
 * Decides by isShowing on each tap, so taps alternate between opening and closing the folder
 * dialog.
 */
package com.media.zatashima.studio;

import android.view.View;

/**
 * Folder bar tap: opens the folder dialog under it with the loaded folders, or closes it.
 */
class PopupToggleClickListener implements View.OnClickListener {
    final ImageSelectorActivity activity;

    PopupToggleClickListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.folderDialog.isShowing()) {
            activity.folderDialog.dismiss();
        } else {
            // The tapped view is the anchor, and the folders list is read at each opening, so
            // folders loaded since the last one appear.
            activity.folderDialog.show(view, activity.folders);
        }
    }
}
