/*
 * Loads the full preview for the chosen item off the main thread while the loading dialog shows.
 * onPreExecute shows the dialog and notes the start time, and doInBackground decodes the image.
 * onPostExecute puts the image in the zoom view with a fresh PhotoViewAttacher and dismisses the
 * dialog no sooner than 550 ms after it appeared.
 */
package com.media.zatashima.studio;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.media.zatashima.studio.utils.ImageUtils;

class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private long startTime;
    final ThumbnailFadeListener host;

    ThumbnailLoadTask(ThumbnailFadeListener thumbnailFadeListener) {
        this.host = thumbnailFadeListener;
    }

    protected Bitmap doInBackground(Void... voidArr) {
        // The size argument is loadWidth times loadHeight, for example 1080 x 1920 = 2,073,600.
        return ImageUtils.loadScaledBitmap(this.host.item.getName(), this.host.activity.loadWidth * this.host.activity.loadHeight, false);
    }

    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (!(bitmap == null || bitmap.isRecycled())) {
            this.host.activity.zoomImage.setImageBitmap(bitmap);
            this.host.activity.previewBitmap = bitmap;
            // The old attacher is cleaned up before a new one takes over the same image view.
            if (this.host.activity.photoView != null) {
                this.host.activity.photoView.cleanup();
            }
            this.host.activity.photoView = null;
            this.host.activity.photoView = new uk.co.senab.photoview.PhotoViewAttacher(this.host.activity.zoomImage);
            this.host.activity.photoView.setOnMatrixChangeListener(new ZoomChangeListener(this));
            this.host.activity.photoView.setOnViewTapListener(new ZoomTapListener(this));
            if (!this.host.activity.busy) {
                this.host.activity.zoomImage.setVisibility(View.VISIBLE);
                this.host.activity.zoomView.setVisibility(View.GONE);
            }
        }
        // Cleared on every outcome, including a null or recycled bitmap.
        this.host.activity.loadingPreview = false;
        // keep the loading view on screen for at least 550 ms
        if (this.host.activity.loadingDialog != null && this.host.activity.loadingDialog.isShowing()) {
            // With 300 ms elapsed, PostDelayRunner dismisses the dialog 550 - 300 = 250 ms later;
            // past 550 ms it is dismissed at once.
            long currentTimeMillis = System.currentTimeMillis() - this.startTime;
            if (currentTimeMillis > 550) {
                this.host.activity.loadingDialog.dismiss();
            } else {
                new Handler().postDelayed(new PostDelayRunner(this), 550 - currentTimeMillis);
            }
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (this.host.activity.loadingDialog != null) {
            this.host.activity.loadingDialog.show(false);
            this.startTime = System.currentTimeMillis();
        }
    }
}
