/*
 * Holds either one still bitmap or, for a GIF file with several frames, a list of frames decoded
 * through GifDecoder and scaled to the first bitmap's size. getFrameBitmap picks a GIF frame from
 * the editor frame's offset to the start index, and release recycles the base bitmap and every GIF
 * frame.
 */
package com.media.zatashima.studio.decoration;

import android.graphics.Bitmap;

import com.media.zatashima.studio.decoder.GifDecoder;
import com.media.zatashima.studio.decoder.GifFrameIterator;
import com.media.zatashima.studio.utils.AppUtils;

import java.util.ArrayList;

/**
 * A picture sticker (image, camera photo, emoji, text) or an animated GIF sticker. A GIF's frames
 * are decoded once at the size of the given first-frame bitmap; editor frame startIndex shows
 * the GIF's first frame, the next editor frame its second, and so on, looping.
 */
public class BitmapSticker extends StickerItem {
    private final String path;
    private ArrayList<Bitmap> gifFrames;

    /**
     * path is the file the bitmap came from (null for a text sticker); a ".gif" file with more than
     * one frame makes an animated sticker.
     */
    public BitmapSticker(Bitmap bitmap, String path, int startIndex, int endIndex) {
        super(bitmap, startIndex, endIndex);
        this.path = path;
        // The extension check ignores case, so ".GIF" counts too.
        if (path != null && path.toLowerCase().endsWith(".gif") && bitmap != null) {
            loadGifFrames(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    private void loadGifFrames(int width, int height) {
        ArrayList<Bitmap> frames = new ArrayList<>();
        GifFrameIterator iterator = new GifDecoder().decode(path);
        try {
            // frames past the editor's frame cap could never be shown
            while (iterator.hasNext() && frames.size() < Math.max(1, AppUtils.maxFrames)) {
                GifFrameIterator.Frame frame = iterator.nextFrame();
                if (frame == null || frame.bitmap == null) {
                    break;
                }
                // createScaledBitmap can return the source itself when the size already matches,
                // and that one must not be recycled.
                Bitmap scaled = Bitmap.createScaledBitmap(frame.bitmap, width, height, true);
                if (scaled != frame.bitmap) {
                    frame.bitmap.recycle();
                }
                frames.add(scaled);
            }
        } finally {
            iterator.close();
        }
        // A single decoded frame adds nothing to the still bitmap, so it is recycled and gifFrames
        // stays null.
        if (frames.size() > 1) {
            gifFrames = frames;
        } else {
            for (Bitmap b : frames) {
                b.recycle();
            }
        }
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean isGif() {
        return gifFrames != null;
    }

    @Override
    public Bitmap getFrameBitmap(int frame, boolean forExport) {
        if (gifFrames == null) {
            return bitmap;
        }
        int n = gifFrames.size();
        // The double modulo keeps the index in range before the start too: with 3 GIF frames and
        // start 5, frame 5 gives 0, frame 9 gives 1 and frame 4 gives 2.
        int i = ((frame - getStartIndex()) % n + n) % n;
        return gifFrames.get(i);
    }

    @Override
    public void release() {
        super.release();
        if (gifFrames != null) {
            for (Bitmap b : gifFrames) {
                b.recycle();
            }
            gifFrames.clear();
        }
    }
}
