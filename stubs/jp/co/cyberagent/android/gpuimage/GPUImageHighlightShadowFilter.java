// Stands in for GPUImage's GPUImageHighlightShadowFilter (jp.co.cyberagent.android:gpuimage, 1.x
// layout, with the fork's Context constructor). It keeps its parameters; GPUImage draws it with
// OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    protected float mShadows;
    protected float mHighlights;

    /**
     * Only stores the values; GPUImage's also passes its shader.
     */
    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        mShadows = shadows;
        mHighlights = highlights;
    }

    // Fork: built with the app context.
    public GPUImageHighlightShadowFilter(Context context) {
        super(context);
        mHighlights = 1.0f;
    }
}
