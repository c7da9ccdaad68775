// Stands in for GPUImage's GPUImageEmbossFilter (jp.co.cyberagent.android:gpuimage, 1.x layout). It
// keeps its parameters; GPUImage draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {
    public GPUImageEmbossFilter() {
        setConvolutionKernel(new float[]{-2.0f, -1.0f, 0.0f, -1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 2.0f});
    }
}
