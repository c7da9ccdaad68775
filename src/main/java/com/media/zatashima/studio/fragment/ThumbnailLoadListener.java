package com.media.zatashima.studio.fragment;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Load listener for thumbnails in the share image adapter.
 */
class ThumbnailLoadListener implements c.b.a.h.d_2<Uri, Bitmap> {
    final ShareImageFragment.ImageAdapter callback;

    ThumbnailLoadListener(ShareImageFragment.ImageAdapter imageAdapter) {
        this.callback = imageAdapter;
    }

    @Override
    public boolean a(Exception e, Uri model, c.b.a.h.b.j<Bitmap> target, boolean isFirstResource) {
        // Returning true marks the failure as handled.
        return true;
    }

    @Override
    public boolean a(Bitmap resource, Uri model, c.b.a.h.b.j<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets the loaded bitmap be shown as normal.
        return false;
    }
}
