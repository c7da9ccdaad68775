/*
 * Renders a range of frames on a worker thread and runs each through the native GifEncoder0. Each
 * result is stored in the shared MediaExporter.frameResults array at the frame's own position, so
 * results stay in order however the threads finish. The encoder is opened for
 * MediaExporter.tempPath0 before the loop and closed after it, and then the callback runs once.
 * Each slot gets either the two filled byte buffers with the decoded flags, or an empty RawFrame
 * when rendering fails.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.model.RawFrame;

import java.util.ArrayList;

final class GifFrameEncodeTask implements Runnable {
    final Context context;
    final int width;
    final int height;
    final int frameDelay;
    final float frameRate;
    final boolean loop;
    final int startFrame;
    final int endFrame;
    final ArrayList frameItems;
    final ArrayList frameIndices;
    final Bitmap baseBitmap;
    final Bitmap maskBitmap;
    final Bitmap topBitmap;
    final jp.co.cyberagent.android.gpuimage.GPUImageFilter[] filters;
    final MediaExporter.Callback callback;

    GifFrameEncodeTask(final Context context, final int width, final int height, final int frameDelay, final float frameRate, final boolean loop, final int startFrame, final int endFrame, final ArrayList frameItems, final ArrayList frameIndices,
                       final Bitmap baseBitmap, final Bitmap maskBitmap, final Bitmap topBitmap, final jp.co.cyberagent.android.gpuimage.GPUImageFilter[] filters, final MediaExporter.Callback callback) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.frameDelay = frameDelay;
        this.frameRate = frameRate;
        this.loop = loop;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameItems = frameItems;
        this.frameIndices = frameIndices;
        this.baseBitmap = baseBitmap;
        this.maskBitmap = maskBitmap;
        this.topBitmap = topBitmap;
        this.filters = filters;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The seventh argument is true only when MediaExporter.backgroundColor is 0, and frameRate
        // is truncated, e.g. 12.5 becomes 12.
        GifEncoder0.initEncoder(this.context, MediaExporter.tempPath0, this.width, this.height, this.frameDelay, (int)this.frameRate, MediaExporter.backgroundColor == 0, this.loop);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        for (int i = startFrame; i < endFrame; i++) {
            Bitmap bm = MediaExporter.renderFrame(width, height, (ImageDocument) frameItems.get((int) frameIndices.get(i)), (int) frameIndices.get(i), baseBitmap, maskBitmap, topBitmap, paint, filters,true);
            if (bm != null && !bm.isRecycled()) {
                // The pixels are copied out before recycle, so the bitmap is freed before the
                // native call; this array is sized from the bitmap's own dimensions, while the
                // second buffer below uses width and height.
                final int bmTempObj_0[] = new int[bm.getWidth() * bm.getHeight()];
                bm.getPixels(bmTempObj_0, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
                bm.recycle();
                // New buffers are allocated for every frame and passed into that frame's RawFrame.
                final byte bmTempObj_1[] = new byte[768];
                final byte bmTempObj_2[] = new byte[width * height];
                int flag = GifEncoder0.AddFrame(bmTempObj_0, bmTempObj_1, bmTempObj_2);
                // result packs a delay in bits 8-15 and a flag in the low byte
                final int atLeastDelay = (flag >> 8) & 0xFF;
                final boolean forceKill = 1 == (flag & 0xFF);
                // Slot i takes this frame's result under the array's lock.
                synchronized (MediaExporter.frameResults) {
                    MediaExporter.frameResults[i] = new RawFrame(bmTempObj_2, bmTempObj_1, i, forceKill, atLeastDelay);
                }
            } else {
                // A frame that fails to render leaves an empty result, which the writer skips.
                MediaExporter.frameResults[i] = new RawFrame(null, null, i, false, 0);
            }
        }
        // Close runs after the last frame of this range and before the callback.
        GifEncoder0.Close();
        callback.onDone();
    }
}
