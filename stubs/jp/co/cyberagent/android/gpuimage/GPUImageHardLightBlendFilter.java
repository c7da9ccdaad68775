// Stands in for GPUImage's GPUImageHardLightBlendFilter (jp.co.cyberagent.android:gpuimage, 1.x
// layout). It keeps its parameters; GPUImage draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHardLightBlendFilter extends GPUImageTwoInputFilter {
    /**
     * Passes no fragment shader, unlike GPUImage's constructor.
     */
    public GPUImageHardLightBlendFilter() {
    }
}
