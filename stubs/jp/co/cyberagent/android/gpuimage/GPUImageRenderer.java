// Stands in for GPUImage's GPUImageRenderer (jp.co.cyberagent.android:gpuimage, 1.x layout). There
// is no OpenGL here: it holds the filter, the image and the drawing options, and PixelBuffer hands
// the image back unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageRenderer {
    private GPUImageFilter mFilter;
    private Bitmap mImage;
    private Rotation mRotation = Rotation.NORMAL;
    private boolean mFlipHorizontal;
    private boolean mFlipVertical;
    private GPUImage.ScaleType mScaleType = GPUImage.ScaleType.CENTER_CROP;

    public GPUImageRenderer(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        mRotation = rotation;
        mFlipHorizontal = flipHorizontal;
        mFlipVertical = flipVertical;
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void setImageBitmap(Bitmap bitmap, boolean recycle) {
        // GPUImage uploads the bitmap to a GL texture instead; this stub keeps its own ARGB_8888
        // copy, so recycling the argument leaves mImage intact.
        mImage = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (recycle) {
            bitmap.recycle();
        }
    }

    public void deleteImage() {
        mImage = null;
    }

    Bitmap getImage() {
        return mImage;
    }
}
