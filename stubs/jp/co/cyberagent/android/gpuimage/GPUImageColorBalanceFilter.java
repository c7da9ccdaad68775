// Stands in for GPUImage's GPUImageColorBalanceFilter (jp.co.cyberagent.android:gpuimage, 1.x
// layout, with the fork's Context constructor). It keeps its parameters; GPUImage draws it with
// OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageColorBalanceFilter extends GPUImageFilter {
    /**
     * Sets nothing; GPUImage's also preserves luminosity by default.
     */
    public GPUImageColorBalanceFilter() {
    }

    // Fork: built with the app context.
    public GPUImageColorBalanceFilter(Context context) {
        super(context);
    }
}
