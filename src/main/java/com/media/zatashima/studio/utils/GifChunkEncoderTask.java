/*
 * Produces the encoded frames for one range of positions, from startFrame up to but excluding
 * endFrame, using the GifEncoder1 encoder and MediaExporter.tempPath1. For each position i the
 * item index comes from indices, MediaExporter.renderFrame draws the frame, and the encoder
 * reduces its ARGB pixels to a palette plus one index byte per pixel. Results land in
 * MediaExporter.frameResults[i], where GifFrameWriterTask collects them in order. initEncoder runs
 * before the first AddFrame and Close after the last, and callback.onDone is reached only after
 * Close.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.ArrayList;

import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.model.RawFrame;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Renders a range of frames and quantizes them for the frame writer
final class GifChunkEncoderTask implements Runnable {
    final Context context;
    final int width;
    final int height;
    final int quality;
    final float zoom;
    final boolean reverse;
    final int startFrame;
    final int endFrame;
    final ArrayList items;
    /**
     * Maps an output position to an index into items; every entry is cast to Integer, so it must
     * hold Integer values.
     */
    final ArrayList indices;
    final Bitmap sourceBitmap;
    final Bitmap frameBitmap;
    final Bitmap maskBitmap;
    final GPUImageFilter[] filters;
    final MediaExporter.Callback callback;

    GifChunkEncoderTask(Context ctx, int width, int height, int quality, float zoom, boolean reverse,
                        int startFrame, int endFrame, ArrayList items, ArrayList indices,
                        Bitmap finalBitmap, Bitmap bitmap2, Bitmap bitmap3, GPUImageFilter[] gpuImageFilters, MediaExporter.Callback onCompleteListener) {
        this.context = ctx;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.zoom = zoom;
        this.reverse = reverse;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.items = items;
        this.indices = indices;
        this.sourceBitmap = finalBitmap;
        this.frameBitmap = bitmap2;
        this.maskBitmap = bitmap3;
        this.filters = gpuImageFilters;
        callback = onCompleteListener;
    }

    @Override
    public void run() {
        // The float zoom is truncated, so 1.9 is passed as 1, and the boolean argument is true
        // only when MediaExporter.backgroundColor is 0.
        GifEncoder1.initEncoder(context, MediaExporter.tempPath1, width, height, quality, (int) zoom, MediaExporter.backgroundColor == 0, reverse);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        for (int i = startFrame; i < endFrame; i++) {
            int w = width;
            int h = height;
            // create an image with next changes
            Bitmap bitmap = MediaExporter.renderFrame(w, h, (ImageDocument) this.items.get(((Integer) indices.get(i)).intValue()), ((Integer) indices.get(i)).intValue(), this.sourceBitmap, this.frameBitmap, this.maskBitmap, paint, this.filters, true);
            // A frame that fails to render leaves an empty result, which the writer skips.
            if (bitmap == null || bitmap.isRecycled()) { MediaExporter.frameResults[i] = new RawFrame(null, null, i, false, 0); continue; }
            // convert image to pixels
            int[] argb = new int[(bitmap.getWidth() * bitmap.getHeight())];
            bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Its pixels are already copied into argb, so the bitmap's memory is released before
            // quantizing.
            bitmap.recycle();

            // (256 * 3)
            byte[] palette = new byte[768];
            byte[] indexedPixels = new byte[(width * height)];
            // AddFrame packs two values into its result: bits 8 to 15 give the length and bits 0
            // to 7 the key-frame flag, e.g. 769 (0x301) yields length 3 and a key frame.
            int result = GifEncoder1.AddFrame(argb, palette, indexedPixels);
            int len = (result >> 8) & 255;
            int i2 = result & 255;
            boolean isKeyFrame = i2 == 1;

            // hand the encoded frame to the writer thread
            synchronized (MediaExporter.frameResults) {
                MediaExporter.frameResults[i] = new RawFrame(indexedPixels, palette, i, isKeyFrame, len);
            }
        }
        GifEncoder1.Close();
        // callback trigger
        callback.onDone();
    }
}
