// Stands in for GPUImage's GPUImageToneCurveFilter (jp.co.cyberagent.android:gpuimage, 1.x layout).
// It keeps its parameters; GPUImage draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    // Curves of the .acv file: composite RGB, red, green, blue; points as (x, y) in 0..255.
    protected List<PointF[]> mCurves = new ArrayList<PointF[]>();

    public GPUImageToneCurveFilter() {
    }

    // Reads a Photoshop .acv curve file: version, curve count, then per curve its point count and
    // (y, x) pairs, all big-endian shorts.
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort();
            int count = in.readShort();
            mCurves = new ArrayList<PointF[]>();
            for (int i = 0; i < count; i++) {
                PointF[] points = new PointF[in.readShort()];
                for (int j = 0; j < points.length; j++) {
                    float y = in.readShort();
                    float x = in.readShort();
                    // GPUImage scales each point by 1/255 and uses only the first four curves;
                    // this stub keeps the raw values and every curve.
                    points[j] = new PointF(x, y);
                }
                mCurves.add(points);
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
