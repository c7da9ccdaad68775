// Stands in for GPUImage's GPUImageRGBFilter (jp.co.cyberagent.android:gpuimage, 1.x layout). It
// keeps its parameters; GPUImage draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {
    protected float mRed;
    protected float mGreen;
    protected float mBlue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }
}
