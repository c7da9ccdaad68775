// Stands in for GPUImage's GPUImageMonochromeFilter (jp.co.cyberagent.android:gpuimage, 1.x layout,
// with the fork's Context constructor). It keeps its parameters; GPUImage draws it with OpenGL,
// which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageMonochromeFilter extends GPUImageFilter {
    protected float mIntensity;
    protected float[] mColor;

    public GPUImageMonochromeFilter(float intensity, float[] color) {
        mIntensity = intensity;
        mColor = color;
    }

    // Fork: built with the app context.
    public GPUImageMonochromeFilter(Context context) {
        super(context);
        mIntensity = 1.0f;
        mColor = new float[]{0.6f, 0.45f, 0.3f, 1.0f};
    }
}
