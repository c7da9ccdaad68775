package com.media.zatashima.studio.adapter;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Has no side effects; both callbacks only return false.
 */
class ImageLoadListener implements c.b.a.h.d_2<File, Bitmap> {
    final SelectedImagesAdapter owner;

    ImageLoadListener(SelectedImagesAdapter selectedImagesAdapter) {
        owner=selectedImagesAdapter;

    }

    @Override
    public boolean a(Exception exception, File file, c.b.a.h.b.j<Bitmap> target, boolean firstResource) {
        return false;
    }

    @Override
    public boolean a(Bitmap bitmap, File file, c.b.a.h.b.j<Bitmap> target, boolean fromCache, boolean firstResource) {
        return false;
    }

}
