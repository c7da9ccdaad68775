/*
 * Click handler for file entries. A click on a FileItemView opens that item's path through
 * FileChooserActivity.showDirectory, and clicks on any other view are ignored.
 */
package com.media.zatashima.studio;

import android.view.View;

import com.media.zatashima.studio.view.FileItemView;

import java.io.File;

class FileItemClickListener implements View.OnClickListener {
    final FileChooserActivity activity;

    FileItemClickListener(FileChooserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (view instanceof FileItemView) {
            FileItemView fileItemView = (FileItemView) view;
            activity.showDirectory(new File(fileItemView.getPath()));
        }
    }
}
