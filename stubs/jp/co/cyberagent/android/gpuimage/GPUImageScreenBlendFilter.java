// Stands in for GPUImage's GPUImageScreenBlendFilter (jp.co.cyberagent.android:gpuimage, 1.x
// layout). It keeps its parameters; GPUImage draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageScreenBlendFilter() {
    }
}
