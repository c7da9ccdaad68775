/*
 * Owns one Bitmap field; recycle frees its pixels at most once and drops the reference.
 */
package com.media.zatashima.studio.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds one bitmap of a frame document until the document is released. It keeps no state for the
 * whole process, so init has nothing to prepare.
 */
public class BitmapHolder {
    private Bitmap bitmap;

    public static void init(Context context) {
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Cleared even when the bitmap was already recycled, so repeat calls do nothing.
        bitmap = null;
    }
}
