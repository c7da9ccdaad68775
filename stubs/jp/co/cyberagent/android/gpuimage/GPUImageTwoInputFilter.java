// Stands in for GPUImage's GPUImageTwoInputFilter (jp.co.cyberagent.android:gpuimage, 1.x layout).
// It keeps its parameters; GPUImage draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    protected Bitmap mBitmap;

    public GPUImageTwoInputFilter() {
    }

    // The second input image.
    public void setBitmap(Bitmap bitmap) {
        // Unlike GPUImage, which ignores a recycled bitmap, this stub stores it anyway.
        mBitmap = bitmap;
    }
}
