// Stands in for GPUImage's GPUImageOpacityFilter (jp.co.cyberagent.android:gpuimage, 1.x layout).
// It keeps its parameters; GPUImage draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOpacityFilter extends GPUImageFilter {
    protected float mOpacity;

    public GPUImageOpacityFilter(float opacity) {
        mOpacity = opacity;
    }
}
