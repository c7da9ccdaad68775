// Stands in for GPUImage's GPUImageExposureFilter (jp.co.cyberagent.android:gpuimage, 1.x layout).
// It keeps its parameters; GPUImage draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    protected float mExposure;

    /**
     * Only stores the value; GPUImage's also passes its exposure shader.
     */
    public GPUImageExposureFilter(float exposure) {
        mExposure = exposure;
    }
}
