/*
 * Does the same per-range work as GifChunkEncoderTask, but with its own GifEncoder3 instance and
 * MediaExporter.tempPath3, so its encoder state stays apart from the other chunk tasks. Positions
 * from startFrame up to but excluding endFrame are rendered via indices and renderFrame, then
 * quantized to a 768-byte palette plus one index byte per pixel. Each result is stored at the same
 * position in the shared MediaExporter.frameResults, where GifFrameWriterTask consumes it in
 * order. The encoder is opened before the loop and closed after it, ahead of callback.onDone.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.ArrayList;

import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.model.RawFrame;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

final class GifChunkEncoderTaskThree implements Runnable {
    final Context context;
    final int width;
    final int height;
    final int quality;
    final float zoom;
    final boolean reverse;
    final int startFrame;
    final int endFrame;
    final ArrayList items;
    final ArrayList indices;
    final Bitmap sourceBitmap;
    final Bitmap frameBitmap;
    final Bitmap maskBitmap;
    final GPUImageFilter[] filters;
    final MediaExporter.Callback callback;

    GifChunkEncoderTaskThree(Context ctx, int width, int height, int quality, float zoom, boolean reverse,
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
        // The boolean argument is true only for a background colour of 0, and zoom is cut down to
        // an int.
        GifEncoder3.initEncoder(context, MediaExporter.tempPath3, width, height, quality, (int) zoom, MediaExporter.backgroundColor == 0, reverse);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        for (int i = startFrame; i < endFrame; i++) {
            Bitmap frame = MediaExporter.renderFrame(width, height,
                    (ImageDocument) this.items.get(((Integer) indices.get(i)).intValue()), ((Integer) indices.get(i)).intValue(), this.sourceBitmap, this.frameBitmap, this.maskBitmap, paint, this.filters, true);
            // A frame that fails to render leaves an empty result, which the writer skips.
            if (frame == null || frame.isRecycled()) { MediaExporter.frameResults[i] = new RawFrame(null, null, i, false, 0); continue; }
            int[] argb = new int[(frame.getWidth() * frame.getHeight())];
            frame.getPixels(argb, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            // The bitmap is freed right after its pixels are copied, so only one rendered bitmap
            // is held at a time.
            frame.recycle();

            byte[] palette = new byte[768];
            byte[] indexedPixels = new byte[(width * height)];
            int result = GifEncoder3.AddFrame(argb, palette, indexedPixels);
            // The second byte of the result is the frame length and the lowest byte flags a key
            // frame, so a result of 0x0201 gives length 2 and a key frame.
            int len = (result >> 8) & 255;
            int i2 = result & 255;
            boolean isKeyFrame = i2 == 1;

            synchronized (MediaExporter.frameResults) {
                // The result is stored under the array lock, so the writer's read-and-clear of a
                // slot cannot interleave with this write.
                MediaExporter.frameResults[i] = new RawFrame(indexedPixels, palette, i, isKeyFrame, len);
            }
        }
        GifEncoder3.Close();
        callback.onDone();
    }
}
