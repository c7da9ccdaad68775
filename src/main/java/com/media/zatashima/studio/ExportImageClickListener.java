/*
 * On each click, creates and runs a new export task for the activity's current file path, so every
 * click starts its own task.
 */
package com.media.zatashima.studio;

import android.view.View;

class ExportImageClickListener implements View.OnClickListener {
    final ExportImageActivity activity;

    ExportImageClickListener(ExportImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new ExportImagesTask(activity.filePath).execute();
    }
}
