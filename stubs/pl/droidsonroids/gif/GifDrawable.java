// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable, whose decoder is a native
// library built for Android devices: the GIF is decoded by the pure-Java decoder of Glide 3.8.0
// (com.bumptech.glide.gifdecoder.GifDecoder) and played on the main thread, each frame shown for its
// own delay divided by the speed. A new drawable is playing, as the library's is.
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.transforms.Transform;

public class GifDrawable extends Drawable implements Animatable {
    private final GifDecoder decoder;
    private final int[] delays;
    private final int duration;
    private final int iterations;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Rect srcRect;
    private Bitmap frame;
    private int frameIndex;
    private int loop;
    private float speed = 1f;
    private boolean running;
    private boolean recycled;
    private boolean ended;
    private Transform transform;

    // Shows the next frame and schedules the one after it; past the last frame starts a new loop
    // until the GIF's loop count is used up (0 = forever).
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || recycled)
                return;
            int next = frameIndex + 1;
            if (next >= delays.length) {
                loop++;
                if (iterations != GifDecoder.TOTAL_ITERATION_COUNT_FOREVER && loop >= iterations) {
                    running = false;
                    ended = true;
                    return;
                }
                next = 0;
            }
            renderFrame(next);
            invalidateSelf();
            scheduleNextFrame();
        }
    };

    private final Runnable invalidate = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public GifDrawable(String filePath) throws IOException {
        this(read(new FileInputStream(filePath)));
    }

    public GifDrawable(File file) throws IOException {
        this(file.getPath());
    }

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        this(read(resolver.openInputStream(uri)));
    }

    private GifDrawable(byte[] data) throws IOException {
        decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }
        });
        if (decoder.read(data) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0)
            throw new IOException("GIF cannot be decoded");
        decoder.resetFrameIndex();
        delays = new int[decoder.getFrameCount()];
        int total = 0;
        for (int i = 0; i < delays.length; i++) {
            delays[i] = decoder.getDelay(i);
            total += delays[i];
        }
        duration = total;
        iterations = decoder.getTotalIterationCount();
        srcRect = new Rect(0, 0, decoder.getWidth(), decoder.getHeight());
        renderFrame(0);
        running = true;
        scheduleNextFrame();
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // The decoder goes forward only: an earlier frame is reached by decoding again from the first.
    // An index past either end shows the nearest frame.
    private synchronized void renderFrame(int index) {
        index = Math.max(0, Math.min(index, delays.length - 1));
        if (index < decoder.getCurrentFrameIndex())
            decoder.resetFrameIndex();
        while (decoder.getCurrentFrameIndex() < index) {
            decoder.advance();
            frame = decoder.getNextFrame();
        }
        frameIndex = index;
    }

    private void scheduleNextFrame() {
        handler.removeCallbacks(nextFrame);
        handler.postDelayed(nextFrame, (long) (delays[frameIndex] / speed));
    }

    private void invalidateOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper())
            invalidateSelf();
        else
            handler.post(invalidate);
    }

    public int getNumberOfFrames() {
        return delays.length;
    }

    // Length of one loop in milliseconds.
    public int getDuration() {
        return duration;
    }

    // Index of the frame shown now, -1 once recycled.
    public int getCurrentFrameIndex() {
        return recycled ? -1 : frameIndex;
    }

    public int getFrameDuration(int index) {
        return delays[index];
    }

    /**
     * A negative index shows the first frame here and one past the end shows the last, whereas the
     * library throws IndexOutOfBoundsException for a negative index.
     */
    public void seekToFrame(int frameIndex) {
        if (recycled)
            return;
        renderFrame(frameIndex);
        invalidateOnMainThread();
        if (running)
            scheduleNextFrame();
    }

    // Seeks and gives back a copy of that frame.
    public Bitmap seekToFrameAndGet(int frameIndex) {
        seekToFrame(frameIndex);
        return getCurrentFrame();
    }

    // A copy of the frame shown now.
    public synchronized Bitmap getCurrentFrame() {
        return frame.copy(frame.getConfig(), frame.isMutable());
    }

    /**
     * Any factor is stored here, including zero, negative or NaN, whereas the library throws
     * IllegalArgumentException for a factor that is not positive; in this stub the next delay is
     * delay / factor cast to long, so a factor of 0 makes a 100 ms frame wait Long.MAX_VALUE, and
     * a negative factor gives a negative delay, which the Handler treats as 0 and runs at once.
     */
    public void setSpeed(float factor) {
        speed = factor;
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
        if (transform != null)
            transform.onBoundsChange(getBounds());
    }

    // Goes on from the frame shown, or from the first frame once the loops are used up.
    @Override
    public void start() {
        if (running || recycled)
            return;
        running = true;
        if (ended) {
            ended = false;
            loop = 0;
            renderFrame(0);
            invalidateOnMainThread();
        }
        scheduleNextFrame();
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    public void pause() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public boolean isPlaying() {
        return running;
    }

    public void recycle() {
        stop();
        recycled = true;
        synchronized (this) {
            decoder.clear();
            frame = null;
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        if (recycled)
            return;
        if (transform != null)
            transform.onDraw(canvas, paint, frame);
        else
            canvas.drawBitmap(frame, srcRect, getBounds(), paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (transform != null)
            transform.onBoundsChange(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return srcRect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return srcRect.height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
