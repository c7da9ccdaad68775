package com.media.zatashima.studio.drawing;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stroke of the pen or the eraser. Its points are kept as fractions of the drawing area
 * (0..1) and its width in pixels of an area refWidth wide, so the stroke can be drawn again at any
 * size of that area.
 */
public class PathItem implements Parcelable {
    public static final Parcelable.Creator<PathItem> CREATOR = new Parcelable.Creator<PathItem>() {
        public PathItem createFromParcel(Parcel source) {
            return new PathItem(source);
        }

        public PathItem[] newArray(int size) {
            return new PathItem[size];
        }
    };

    private final boolean eraser;
    private final int color;
    private final float strokeWidth;
    private final float refWidth;
    private float[] points = new float[16];
    private int count;

    public PathItem(boolean eraser, int color, float strokeWidth, float refWidth) {
        this.eraser = eraser;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.refWidth = refWidth;
    }

    private PathItem(Parcel source) {
        eraser = source.readInt() != 0;
        color = source.readInt();
        strokeWidth = source.readFloat();
        refWidth = source.readFloat();
        points = source.createFloatArray();
        count = points.length / 2;
    }

    /**
     * Adds a point given as fractions of the area's width and height.
     */
    public void addPoint(float x, float y) {
        if (count * 2 + 2 > points.length) {
            float[] grown = new float[points.length * 2];
            System.arraycopy(points, 0, grown, 0, count * 2);
            points = grown;
        }
        points[count * 2] = x;
        points[count * 2 + 1] = y;
        count++;
    }

    public boolean isEraser() {
        return eraser;
    }

    /**
     * The stroke's path in an area of width x height pixels. A single point becomes a dot.
     */
    public SerializablePath getPath(int width, int height) {
        SerializablePath path = new SerializablePath();
        if (count == 0) {
            return path;
        }
        path.moveTo(points[0] * width, points[1] * height);
        if (count == 1) {
            path.lineTo(points[0] * width + 0.1f, points[1] * height);
        }
        for (int i = 1; i < count; i++) {
            // a curve through the midpoints keeps fast strokes smooth
            float px = points[i * 2 - 2] * width, py = points[i * 2 - 1] * height;
            float x = points[i * 2] * width, y = points[i * 2 + 1] * height;
            if (i == count - 1) {
                path.quadTo(px, py, x, y);
            } else {
                path.quadTo(px, py, (px + x) / 2, (py + y) / 2);
            }
        }
        return path;
    }

    /**
     * The stroke's paint for an area width pixels wide: the eraser clears what is under it.
     */
    public ScalablePaint getPaint(int width) {
        ScalablePaint paint = new ScalablePaint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setScale(refWidth > 0 ? width / refWidth : 1f);
        if (eraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint.applyScale();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eraser ? 1 : 0);
        dest.writeInt(color);
        dest.writeFloat(strokeWidth);
        dest.writeFloat(refWidth);
        float[] used = new float[count * 2];
        System.arraycopy(points, 0, used, 0, used.length);
        dest.writeFloatArray(used);
    }
}
