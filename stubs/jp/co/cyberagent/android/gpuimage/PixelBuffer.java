// Stands in for GPUImage's PixelBuffer (jp.co.cyberagent.android:gpuimage, 1.x layout), the
// offscreen render target. Without OpenGL, getBitmap gives back the renderer's image unfiltered, at
// the buffer's size.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class PixelBuffer {
    private final int mWidth;
    private final int mHeight;
    private GPUImageRenderer mRenderer;

    public PixelBuffer(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setRenderer(GPUImageRenderer renderer) {
        mRenderer = renderer;
    }

    public Bitmap getBitmap() {
        if (mRenderer == null || mRenderer.getImage() == null) {
            return null;
        }
        Bitmap image = mRenderer.getImage();
        if (image.getWidth() == mWidth && image.getHeight() == mHeight) {
            return image.copy(Bitmap.Config.ARGB_8888, true);
        }
        return Bitmap.createScaledBitmap(image, mWidth, mHeight, true);
    }

    /**
     * Only drops the renderer, while GPUImage's destroy also tears down its EGL surface and
     * context.
     */
    public void destroy() {
        mRenderer = null;
    }
}
