/*
 * Polls MediaExporter.frameResults every 10 ms and waits until slot i holds frame i, so the chunk
 * tasks may fill slots in any order while WebpEncoder receives frames by rising index. Each
 * handled slot is cleared, and progress goes to Control. After frame frameCount - 1 the encoder
 * closes, callback.onDone fires and the shared array is set to null.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

import com.media.zatashima.studio.model.RawFrame;

// Writes the encoded frames to the output in order, as they become ready
final class GifFrameWriterTask implements Runnable {
    final Context context;
    final String outputPath;
    final int width;
    final int height;
    final float scale;
    final int frameCount;
    final MediaExporter.Callback callback;

    GifFrameWriterTask(Context ctx, String outputPath, int width, int height,
                       float scale, int frameCount, MediaExporter.Callback onCompleteListener) {
        context = ctx;
        this.outputPath = outputPath;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.frameCount = frameCount;
        callback = onCompleteListener;
    }

    @Override
    public void run() {
        // scale is truncated to an int for the encoder.
        WebpEncoder.Init(context, outputPath, width, height, (int) scale);

        int i = 0;

        RawFrame frameResult;
        boolean countLessThanMax = true;
        boolean headerWritten = false;
        do {

            try {
                // The pause comes before every check, even right after a write, so 100 frames take
                // at least about one second.
                Thread.sleep(10);
            } catch (InterruptedException el) {
                el.printStackTrace();
            }

            // Each frame i is stored by its encoder task, empty when it failed to render.
            if ((frameResult = MediaExporter.frameResults[i]) == null || frameResult.getFrameIndex() != i) {
                // Inside a do-while, continue jumps to the loop test, which is still true, so the
                // same slot is polled again.
                continue;
            }
            RawFrame[] frames = MediaExporter.frameResults;
            // lock blocks for thread safe
            synchronized (frames) {
                // write the frame to the output
                if (frameResult.getData() != null) WebpEncoder.AddFrame(this.width, this.height, frameResult.getHeader(), frameResult.getData(),
                        !headerWritten, frameResult.isKeyFrame(), frameResult.getLength());
                // Only the first frame that carries data is written with the header flag; empty
                // slots from failed renders advance i without writing anything.
                headerWritten |= frameResult.getData() != null;
                frameResult.setHeader(null);
                frameResult.setData(null);
                MediaExporter.frameResults[i] = null;

                float tempPercent;
                // With more than two threads the bar follows a two-part curve: for 30 frames j1 is
                // 10, frame 0 shows 7 and frame 29 shows 98. Otherwise it is linear, e.g. frame 4
                // of 20 shows 25.
                if (MediaExporter.threadCount > 2) {// Three process started.
                    int j1 = this.frameCount / 3;
                    if (i > j1) {
                        tempPercent = ((i - j1) / (j1 * 8.0F) + 0.75F) * 100.0F;
                    } else {
                        tempPercent = (i + 1) * 100 / (j1 * 1.33F);
                    }
                } else {
                    tempPercent = (i + 1) * 100.0F / this.frameCount;
                }

                Control.update(String.valueOf((int) tempPercent));
                if (i == this.frameCount - 1) {// last frame
                    WebpEncoder.Close();
                    this.callback.onDone();
                    MediaExporter.frameResults = null;// release the frame array
                    countLessThanMax = false;//loop stop
                } else {
                    countLessThanMax = true;
                    i++;//increase index
                }
            }
        } while (countLessThanMax);
    }
}
