// Stands in for GPUImage's GPUImageHazeFilter (jp.co.cyberagent.android:gpuimage, 1.x layout, with
// the fork's Context constructor). It keeps its parameters; GPUImage draws it with OpenGL, which
// this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageHazeFilter extends GPUImageFilter {
    /**
     * Sets nothing; GPUImage's gives distance 0.2 and slope 0.
     */
    public GPUImageHazeFilter() {
    }

    // Fork: built with the app context.
    public GPUImageHazeFilter(Context context) {
        super(context);
    }
}
