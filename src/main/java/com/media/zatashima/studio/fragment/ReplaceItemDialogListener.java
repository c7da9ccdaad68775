/*
 * Dialog handler that makes one project the only selected item. The selection list is emptied and
 * refilled with that project, the selected index is reset to -1 and the preview is dismissed.
 */
package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;

import com.media.zatashima.studio.model.ProjectFile;

class ReplaceItemDialogListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;
    final ProjectFile item;

    ReplaceItemDialogListener(MainFragment fragment, ProjectFile projectFile) {
        this.fragment = fragment;
        this.item = projectFile;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // Nothing happens when there is no selection list, and exceptions are swallowed.
            if (this.fragment.selectedItems != null) {
                this.fragment.selectedItems.clear();
                this.fragment.selectedItems.add(this.item);
                this.fragment.selectedIndex = -1;
                this.fragment.dismissPreview();
            }
        } catch (Exception e) {
        }
    }
}
