/*
 * Glide request listener attached to each selected-image thumbnail load. Both callbacks return
 * false, which tells Glide the event was not consumed. Glide then still shows the error drawable
 * on failure and sets the loaded bitmap on success.
 */
package com.media.zatashima.studio.adapter;

import android.graphics.Bitmap;

import java.io.File;

class ImageLoadListener implements com.bumptech.glide.request.RequestListener<File, Bitmap> {
    final SelectedImagesAdapter owner;

    ImageLoadListener(SelectedImagesAdapter selectedImagesAdapter) {
        owner=selectedImagesAdapter;

    }

    @Override
    public boolean onException(Exception exception, File file, com.bumptech.glide.request.target.Target<Bitmap> target, boolean firstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, File file, com.bumptech.glide.request.target.Target<Bitmap> target, boolean fromCache, boolean firstResource) {
        return false;
    }

}
