package com.media.zatashima.studio.drawing;

import android.app.Activity;
import android.graphics.Bitmap;

import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;

/**
 * Runs off the UI thread: the drawing is stored as a document (null when nothing is drawn) and
 * handed to the editor through AppUtils.getFirstItem(), then the screen closes with RESULT_OK.
 */
class SaveRunnable implements Runnable {
    final DrawingActivity activity;

    SaveRunnable(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageDocument result = null;
        Bitmap drawing = activity.paintView.getResultBitmap();
        if (drawing != null) {
            result = new ImageDocument(null);
            // a key apart from the frames' (index + time in ms) keeps its files separate
            result.setKey(System.nanoTime());
            result.loadBitmap(drawing, 0);
        }
        AppUtils.setFirstItem(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
