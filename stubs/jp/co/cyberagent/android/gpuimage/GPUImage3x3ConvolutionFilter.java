// Stands in for GPUImage's GPUImage3x3ConvolutionFilter (jp.co.cyberagent.android:gpuimage, 1.x
// layout). It keeps its parameters; GPUImage draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
    protected float[] mConvolutionKernel = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f};

    public GPUImage3x3ConvolutionFilter() {
    }

    /**
     * Only stores the array; GPUImage also uploads it to the shader as a 3x3 matrix uniform.
     */
    public void setConvolutionKernel(float[] convolutionKernel) {
        mConvolutionKernel = convolutionKernel;
    }
}
