/*
 * Glide request listener for share-screen thumbnails that controls whether Glide or its target
 * handles each outcome.
 */
package com.media.zatashima.studio.fragment;

import android.graphics.Bitmap;
import android.net.Uri;

class ThumbnailLoadListener implements com.bumptech.glide.request.RequestListener<Uri, Bitmap> {
    final ShareImageFragment.ImageAdapter callback;

    ThumbnailLoadListener(ShareImageFragment.ImageAdapter imageAdapter) {
        this.callback = imageAdapter;
    }

    @Override
    public boolean onException(Exception e, Uri model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
        // Returning true tells Glide the failure has been handled, so the target's own error
        // handling is skipped.
        return true;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Uri model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets Glide deliver the bitmap to the target as usual.
        return false;
    }
}
