// Stands in for GPUImage's GPUImageSaturationFilter (jp.co.cyberagent.android:gpuimage, 1.x layout,
// with the fork's Context constructor and slider). It keeps its parameters; GPUImage draws it with
// OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageSaturationFilter extends GPUImageFilter {
    protected float mSaturation;

    public GPUImageSaturationFilter(float value) {
        mSaturation = value;
    }

    // Fork: built with the app context.
    public GPUImageSaturationFilter(Context context) {
        super(context);
        mSaturation = 1.0f;
    }

    // Fork slider: 0 .. 2, 50 gives 1.
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        mSaturation = progress / 50.0f;
    }

    @Override
    public float getRealValue() {
        return mSaturation;
    }
}
