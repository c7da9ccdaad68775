/*
 * Tracks one image in the editor: its source Uri, key, pixel size, rotation, mirroring and
 * normalized crop. loadBitmap takes a decoded bitmap, writes a small PNG preview and a compressed
 * raw pixel file named after the key, then frees the bitmap, so only the sizes and file paths
 * remain. The rotated and crop sizes swap width and height for quarter turns. release closes the
 * streams, frees the bitmaps, removes the preview file and resets the key.
 */
package com.media.zatashima.studio.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import com.media.zatashima.studio.encoder.Compression;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.FileHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.channels.FileChannel;

public class ImageDocument {
    private Uri uri;
    private Bitmap bitmap = null;
    private Bitmap scaledBitmap = null;
    /**
     * -1 means no key is set; while it is -1, closeStreams does nothing.
     */
    private long key = -1;
    private RandomAccessFile file = null;
    private FileChannel channel = null;
    private IntBuffer buffer = null;
    private boolean ready = false;
    private boolean locked = false;
    private float rotation = 0;
    // Mirroring applied after the rotation (set from the crop screen).
    private boolean flipH = false;
    private boolean flipV = false;
    private RectF cropRect;
    private int width, height;
    private BitmapHolder holder;
    private String previewPath, rawPath;

    public ImageDocument(Uri uri) {
        this.uri = uri;
        this.bitmap = null;

        // The crop is stored as fractions of the image, so 0 to 1 on both axes covers the whole
        // image.
        cropRect = new RectF(0f, 0f, 1f, 1f);
    }

    public String saveAsPng(Bitmap bitmap, String path) {
        File storageDir = new File(AppUtils.thumbnailDir);

        // Create the storage directory if it does not exist
        if (!storageDir.exists()) {
            // The result of mkdirs is not checked; if it fails, opening the stream below throws
            // and null is returned.
            storageDir.mkdirs();
        }

        // Create a media file name
        File mediaFile = new File(storageDir, path + ".png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mediaFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // Null tells the caller that no preview file was written.
            return null;
        }
        return mediaFile.getAbsolutePath();
    }

    public void closeStreams() {
        // Streams are closed only while a key is set, which is why release calls this before it
        // resets the key.
        if (key != -1) {
            try {
                if (channel != null)
                    channel.close();

                if (file != null)
                    file.close();

                if (buffer != null) {
                    buffer.clear();
                    buffer = null;
                }

            } catch (IOException e) {}
        }
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setFlipH(boolean flipH) {
        this.flipH = flipH;
    }

    public void setFlipV(boolean flipV) {
        this.flipV = flipV;
    }

    public boolean isFlipH() {
        return flipH;
    }

    public boolean isFlipV() {
        return flipV;
    }

    public void setCropRect(float left, float top, float right, float bottom) {
        cropRect.set(left, top, right, bottom);
    }

    public int getRotatedWidth() {
        // Only 90, -90 and 270 swap the sides; for example, a 400x300 image at 90 has a rotated
        // width of 300.
        if (Float.compare(rotation, 90) == 0 || Float.compare(rotation, -90) == 0 || Float.compare(rotation, 270) == 0)
            return height;
        else
            return width;
    }

    public int getRotatedHeight() {
        if (Float.compare(rotation, 90) == 0 || Float.compare(rotation, -90) == 0 || Float.compare(rotation, 270) == 0)
            return width;
        else
            return height;
    }

    public void setKey(long key) {
        this.key = key;
    }

    // Saves a downscaled PNG preview and a compressed raw pixel dump of the bitmap
    public void loadBitmap(Bitmap bm, int i) {
        // A null bitmap leaves all earlier state unchanged.
        if (bm == null)
            return;

        // Frees any earlier bitmap before the new one is taken.
        recycleBitmap();

        bitmap = bm;
        height = bitmap.getHeight();
        width = bitmap.getWidth();

        if (scaledBitmap != null && !scaledBitmap.isRecycled())
            scaledBitmap.recycle();
        scaledBitmap = null;

        // A bitmap that already fits within gridColumnWidth on both sides is copied at full size;
        // ARGB_8888 is used when the source config is null.
        if (AppUtils.gridColumnWidth >= bitmap.getHeight() && AppUtils.gridColumnWidth >= bitmap.getWidth()) {
            scaledBitmap = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        } else {
            final int width, height;
            // The longer side is scaled to gridColumnWidth and the aspect ratio is kept: with a
            // width of 200 and an 800x400 bitmap, the width becomes 200 and the height
            // 400*(200/800)=100. Square images take the height branch.
            if (bitmap.getWidth() / (float)bitmap.getHeight() > 1.0f) {
                width = AppUtils.gridColumnWidth;
                height = (int)(bitmap.getHeight() * (width / (float)bitmap.getWidth()));
            } else {
                height = AppUtils.gridColumnWidth;
                width = (int)(bitmap.getWidth() * (height / (float)bitmap.getHeight()));
            }

            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }

        // The key is used as the PNG file name, so setKey must run before this.
        previewPath = saveAsPng(scaledBitmap, String.valueOf(getKey()));
        AppUtils.recycleBitmap(scaledBitmap);

        AppUtils.logMessage("TAG", "writing start");
        // The heap buffer is sized to the whole bitmap, so array() below returns every pixel byte.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        // The pixels now live in the buffer, so the bitmap is freed; width and height stay as
        // recorded above.
        recycleBitmap();
        // Removes any earlier temp file for this key before the new raw file is written.
        FileHandler.deleteTempFile(key);

        rawPath = FileHandler.workDir + "tmp" + key + ".raw";
        Compression.CompressSimple(buffer.array(), rawPath);
        AppUtils.logMessage("TAG", "writing finished: " + i);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void release() {
        closeStreams();

        // Frees the bitmaps held by the holder as well.
        if (holder != null)
            holder.recycle();

        AppUtils.recycleBitmap(bitmap);
        AppUtils.recycleBitmap(scaledBitmap);

        if (previewPath != null)
            Compression.remove(previewPath);

        uri = null;

        key = -1;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public float getRotation() {
        return rotation;
    }

    public float getCropHeight() {
        // Fraction of the rotated height: a crop height of 0.5 with rotation 90 and a width of 400
        // gives 200.
        return cropRect.height() * (Float.compare(rotation, 90) == 0 || Float.compare(rotation, -90) == 0 || Float.compare(rotation, 270) == 0 ? width : height);
    }

    public float getCropWidth() {
        return cropRect.width() * (Float.compare(rotation, 90) == 0 || Float.compare(rotation, -90) == 0 || Float.compare(rotation, 270) == 0 ? height : width);
    }

    public long getKey() {
        return key;
    }

    public String getRawPath() {
        return rawPath;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLocked() {
        return locked;
    }

    public void recycleBitmap() {
        // A bitmap that is already recycled stays referenced and is not set to null.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
