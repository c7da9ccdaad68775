// Stands in for the app's GPUImage fork filter "Blending N" (blends a drawable over the image); the
// fork's class has no public name, so it is named after its effect. It keeps its parameters; the
// fork draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageBlendingFilter extends GPUImageFilter {
    // Drawable blended over the image.
    protected int mBlendResId;

    public GPUImageBlendingFilter(Context context, int blendResId) {
        super(context);
        mBlendResId = blendResId;
    }
}
