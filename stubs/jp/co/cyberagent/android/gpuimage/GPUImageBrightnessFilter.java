// Stands in for GPUImage's GPUImageBrightnessFilter (jp.co.cyberagent.android:gpuimage, 1.x layout,
// with the fork's Context constructor and slider). It keeps its parameters; GPUImage draws it with
// OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    protected float mBrightness;

    /**
     * Only stores the value; GPUImage's constructor also passes its brightness fragment shader.
     */
    public GPUImageBrightnessFilter(float value) {
        mBrightness = value;
    }

    // Fork: built with the app context.
    public GPUImageBrightnessFilter(Context context) {
        super(context);
        mBrightness = 0.0f;
    }

    // Fork slider: -0.5 .. 0.5, 50 gives 0.
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        mBrightness = (progress - 50) / 100.0f;
    }

    @Override
    public float getRealValue() {
        return mBrightness;
    }
}
