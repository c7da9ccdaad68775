// Stands in for GPUImage's GPUImage class (jp.co.cyberagent.android:gpuimage); the app uses only
// its ScaleType.
package jp.co.cyberagent.android.gpuimage;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }
}
