// Stands in for GPUImage's GPUImageSharpenFilter (jp.co.cyberagent.android:gpuimage, 1.x layout,
// with the fork's Context constructor). It keeps its parameters; GPUImage draws it with OpenGL,
// which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageSharpenFilter extends GPUImageFilter {
    protected float mSharpness;

    public GPUImageSharpenFilter() {
    }

    // Fork: built with the app context.
    public GPUImageSharpenFilter(Context context) {
        super(context);
    }

    public void setSharpness(float sharpness) {
        mSharpness = sharpness;
    }
}
