/*
 * Base of all stickers: holds the bitmap with a thumbnail kept in step by setBitmap, the placement
 * matrices with saved and temp copies for the view to work with, and the inclusive frame range
 * that isVisibleAt checks. setSize keeps that range valid when an editor frame is deleted, and
 * subclasses override getFrameBitmap, isGif, pause, reset and release.
 */
package com.media.zatashima.studio.decoration;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ThumbnailUtils;

import com.media.zatashima.studio.model.TextInfo;

/**
 * One sticker on the sticker layer: its bitmap, where it sits (matrix for the picture, frameMatrix
 * for the selection frame) and the frames it shows on (startIndex..endIndex, 0-based, both
 * included). points and framePoints hold the four mapped corners in the order top-left,
 * top-right, bottom-left, bottom-right as (x, y) pairs.
 */
public abstract class StickerItem {
    // side of the thumbnail shown in the decoration list
    private static final int THUMB_SIZE = 96;

    public Bitmap bitmap;
    public Bitmap thumbnail;
    public float[] points = new float[8];
    public float[] framePoints = new float[8];
    public Matrix matrix = new Matrix();
    public Matrix frameMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    public Matrix savedFrameMatrix = new Matrix();
    public Matrix tempMatrix = new Matrix();
    public Matrix tempFrameMatrix = new Matrix();
    public PointF center = new PointF();
    public PointF initialCenter = new PointF();
    public float rotation;
    public float cornerDistance;
    public float minScale;
    public boolean frameHidden = false;
    public boolean flipped = false;

    private int startIndex;
    private int endIndex;
    private TextInfo textInfo;

    protected StickerItem(Bitmap bitmap, int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        setBitmap(bitmap);
    }

    /**
     * Takes a new picture (a re-edited text); the old one and its thumbnail are recycled.
     */
    public void setBitmap(Bitmap bitmap) {
        // Setting the same bitmap again doesn't recycle it, but the thumbnail is always rebuilt.
        if (this.bitmap != null && this.bitmap != bitmap && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        if (this.thumbnail != null && !this.thumbnail.isRecycled()) {
            this.thumbnail.recycle();
        }
        this.bitmap = bitmap;
        this.thumbnail = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            // The scale never exceeds 1, so small pictures aren't enlarged: 400x200 gives scale
            // 0.24 and a 96x48 thumbnail, while 50x30 stays 50x30.
            float scale = Math.min(1f, THUMB_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            this.thumbnail = ThumbnailUtils.extractThumbnail(bitmap, w, h);
        }
    }

    /**
     * The text a text sticker was made from, or null for a picture.
     */
    public TextInfo getTextData() {
        return textInfo;
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
    }

    /**
     * Non-null when the sticker can be edited again (a text sticker): its text.
     */
    public Object getEditData() {
        return textInfo;
    }

    public boolean isVisibleAt(int frame) {
        // Both ends are included: range 2..4 shows on frames 2, 3 and 4.
        return frame >= startIndex && frame <= endIndex;
    }

    /**
     * The picture to draw on the given frame. A still sticker has one; see BitmapSticker for GIFs.
     */
    public Bitmap getFrameBitmap(int frame, boolean forExport) {
        return bitmap;
    }

    public boolean isGif() {
        return false;
    }

    /**
     * The editor frame at removedIndex is gone and count frames are left: the range moves with the
     * frames after it and stays inside 0..count-1.
     */
    public void setSize(int removedIndex, int count) {
        // Range 3..5 with frame 4 removed and 9 left gives 3..4; with frame 2 removed it gives
        // 2..4. A range of only the removed frame, 4..4, drops to 4..3 and the clamp makes it
        // 4..4, now the frame that moved up.
        if (startIndex > removedIndex) {
            startIndex--;
        }
        if (endIndex >= removedIndex) {
            endIndex--;
        }
        // count 0 still gives last 0, so the range becomes 0..0.
        int last = Math.max(0, count - 1);
        startIndex = Math.max(0, Math.min(startIndex, last));
        endIndex = Math.max(startIndex, Math.min(endIndex, last));
    }

    /**
     * pause and reset do nothing for a still sticker.
     */
    public void pause() {
    }

    public void reset() {
    }

    public void release() {
        // Already recycled bitmaps are skipped, so release can run more than once.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
        }
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * The setters don't keep start <= end; setSize is the only method that clamps the range.
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
