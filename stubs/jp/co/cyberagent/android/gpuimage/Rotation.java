// Stands in for GPUImage's Rotation (jp.co.cyberagent.android:gpuimage, 1.x layout).
package jp.co.cyberagent.android.gpuimage;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
