/*
 * Loads bitmaps from files, app assets and content URIs. File loading decodes the bounds first to
 * pick a sample size, then the pixels, and fitToScreen then scales by an AppUtils factor and
 * rotates by the EXIF angle from getExifRotation. Failures mostly return null rather than throw.
 */
package com.media.zatashima.studio.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Gives 90, 180 or 270 for those EXIF rotations, 0 for other orientations, flips and a missing
     * tag, and -1 for a null name or a read error.
     */
    public static int getExifRotation(String filename) {
        if (filename == null)
            return -1;
        try {
            ExifInterface exif = new ExifInterface(filename);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static Bitmap loadAssetBitmap(Context context, String filePath) {
        AssetManager am = context.getAssets();
        // AssetManager.open wants a path relative to the assets root, so the prefix is stripped,
        // e.g. /android_asset/frames/a.png becomes frames/a.png.
        filePath = filePath.replace("/android_asset/", "");

        try {
            InputStream stream = am.open(filePath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException ignored) {
        }

        return null;
    }

    public static Bitmap loadScaledBitmap(final String filepath, int scale, boolean allowSmallImage) {
        Bitmap bitmap = null;
        if(filepath == null)
            return null;
        System.currentTimeMillis();
        int inSampleSize = 1;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        // Failed bounds decoding leaves both sizes at -1, so this check also rejects unreadable
        // files.
        if (srcHeight <= 10|| srcWidth <= 10)
            return null;
        inSampleSize = AppUtils.calculateInSampleSize(srcWidth, srcHeight, scale);

        options.inJustDecodeBounds= false;
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        options.inDither = true;

        bitmap = BitmapFactory.decodeFile(filepath, options);
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Alpha-less decodes become a mutable ARGB_8888 copy, and the original is recycled to free
        // its pixels.
        if(!bitmap.hasAlpha()){
            Bitmap alphaBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
            bitmap.recycle();
            bitmap = alphaBitmap;
        }

        return fitToScreen(filepath, scale, bitmap, allowSmallImage);
    }

    private static Bitmap fitToScreen(final String path, int scale, Bitmap bm, boolean allowSmallImage) {
        if(bm == null)
            return null;

        final int w = bm.getWidth();
        final int h = bm.getHeight();

        if (w <= 0 || h <= 0)
            return null;

        // Height goes before width here; a factor of exactly 1 adds no scaling to the matrix.
        float finalScale = AppUtils.computeScaleFactor(h, w, scale);

        Matrix matrix = new Matrix();
        if(finalScale != 1.0f)
            matrix.postScale(finalScale, finalScale);
        int rotation = ImageUtils.getExifRotation(path);

        // Rotation is posted after scaling, so it turns the already scaled image.
        if (rotation != 0f) {
            if(rotation == 90)
                matrix.postRotate(90f);
            else if(rotation == 180)
                matrix.postRotate(180f);
            else if(rotation == 270)
                matrix.postRotate(270f);
            else
                // unknown or unreadable orientation is treated as no rotation
                rotation = 0;
        }

        Bitmap resizedBitmap;
        // Untransformed bitmaps are returned as is; otherwise a filtered copy replaces bm, which
        // is recycled and must not be reused.
        if(rotation == 0 && finalScale == 1.0f)
            resizedBitmap = bm;
        else {
            resizedBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
            bm.recycle();
        }

        // Unless allowSmallImage is set, a result of 10 pixels or less on either side is recycled
        // and null is returned.
        if(!allowSmallImage && (resizedBitmap.getHeight() <= 10 || resizedBitmap.getWidth() <= 10)) {
            resizedBitmap.recycle();
            return null;
        }

        return resizedBitmap;
    }

    /**
     * Content URIs are resolved through MediaStore's DATA column, other schemes give the URI path,
     * and a null scheme or a query error gives null through the catch.
     */
    public static String getFilePathFromUri(ContentResolver cr, Uri uri) {
        if(uri == null)
            return null;
        try {
            if (uri.getScheme().equals("content")) {
                Cursor cursor = MediaStore.Images.Media.query(cr, uri, null);
                if(cursor == null)
                    return null;
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    String filepath = cursor.getString(columnIndex);
                    cursor.close();
                    return filepath;
                } else
                    return null;
            } else
                return uri.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
