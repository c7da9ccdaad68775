// Stands in for GPUImage's GPUImageColorInvertFilter (jp.co.cyberagent.android:gpuimage, 1.x
// layout, with the fork's Context constructor). It keeps its parameters; GPUImage draws it with
// OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageColorInvertFilter extends GPUImageFilter {
    /**
     * Passes no shader, unlike GPUImage's, which gives its invert shader.
     */
    public GPUImageColorInvertFilter() {
    }

    // Fork: built with the app context.
    public GPUImageColorInvertFilter(Context context) {
        super(context);
    }
}
