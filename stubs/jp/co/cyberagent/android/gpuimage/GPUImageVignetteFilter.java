// Stands in for GPUImage's GPUImageVignetteFilter (jp.co.cyberagent.android:gpuimage, 1.x layout,
// with the fork's Context constructor). It keeps its parameters; GPUImage draws it with OpenGL,
// which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    protected PointF mVignetteCenter;
    protected float[] mVignetteColor;
    protected float mVignetteStart;
    protected float mVignetteEnd;

    public GPUImageVignetteFilter(PointF vignetteCenter, float[] vignetteColor, float vignetteStart, float vignetteEnd) {
        mVignetteCenter = vignetteCenter;
        mVignetteColor = vignetteColor;
        mVignetteStart = vignetteStart;
        mVignetteEnd = vignetteEnd;
    }

    // Fork: built with the app context.
    public GPUImageVignetteFilter(Context context) {
        super(context);
        mVignetteCenter = new PointF(0.5f, 0.5f);
        mVignetteColor = new float[]{0.0f, 0.0f, 0.0f};
        mVignetteStart = 0.3f;
        mVignetteEnd = 0.75f;
    }
}
