// Stands in for GPUImage's GPUImageHueFilter (jp.co.cyberagent.android:gpuimage, 1.x layout, with
// the fork's Context constructor and slider). It keeps its parameters; GPUImage draws it with
// OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageHueFilter extends GPUImageFilter {
    protected float mHue;

    /**
     * Only stores the value; GPUImage's also passes its hue shader.
     */
    public GPUImageHueFilter(float value) {
        mHue = value;
    }

    // Fork: built with the app context.
    public GPUImageHueFilter(Context context) {
        super(context);
        mHue = 90.0f;
    }

    // Fork slider: 0 .. 360 degrees.
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        mHue = progress * 3.6f;
    }

    @Override
    public float getRealValue() {
        return mHue;
    }
}
