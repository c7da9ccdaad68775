// Stands in for GPUImage's GPUImageContrastFilter (jp.co.cyberagent.android:gpuimage, 1.x layout,
// with the fork's Context constructor and slider). It keeps its parameters; GPUImage draws it with
// OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageContrastFilter extends GPUImageFilter {
    protected float mContrast;

    /**
     * Only stores the value; GPUImage's constructor also passes its contrast fragment shader.
     */
    public GPUImageContrastFilter(float value) {
        mContrast = value;
    }

    // Fork: built with the app context.
    public GPUImageContrastFilter(Context context) {
        super(context);
        mContrast = 1.0f;
    }

    // Fork slider: 0 .. 2, 50 gives 1.
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        mContrast = progress / 50.0f;
    }

    @Override
    public float getRealValue() {
        return mContrast;
    }
}
