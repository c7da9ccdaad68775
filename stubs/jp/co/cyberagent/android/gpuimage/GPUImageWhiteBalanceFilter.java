// Stands in for GPUImage's GPUImageWhiteBalanceFilter (jp.co.cyberagent.android:gpuimage, 1.x
// layout, with the fork's Context constructor and slider). It keeps its parameters; GPUImage draws
// it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    protected float mTemperature;
    protected float mTint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        mTemperature = temperature;
        mTint = tint;
    }

    // Fork: built with the app context.
    public GPUImageWhiteBalanceFilter(Context context) {
        super(context);
        mTemperature = 5000.0f;
    }

    // Fork slider: temperature 2000 .. 8000 K, 50 gives 5000.
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        mTemperature = 2000.0f + progress * 60.0f;
    }

    @Override
    public float getRealValue() {
        return mTemperature;
    }
}
