/*
 * Color picker over a rounded gradient: hue changes from left to right, and a vertical
 * white-to-clear-to-black gradient is laid over it. onLayout builds the shader and also an
 * offscreen bitmap filled with the same shader in view coordinates. onTouchEvent clamps the touch
 * point into that bitmap and reads the pixel under it. The touched color and the shared picker
 * Point go to the listener, and onDraw marks the point with a ring.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class ColorPickerView extends View {
    private Paint gradientPaint, strokePaint;
    private RectF bounds = new RectF();
    private Point pickerPoint;
    private float pickerRadius = 0;
    private int strokeWidth = 4;
    private Bitmap pickerBitmap;
    /**
     * currentColor starts at the same constant that getCenterColor returns.
     */
    private int cornerRadius = 7, currentColor = 0xFF37fee1;

    private static final int[] hueColors = {0xFFff0000, 0xFFffff00, 0xFF00ff00, 0xFF00ffff, 0xFF0000ff,
            0xFFff00ff, 0xFFff0000};
    /**
     * From top to bottom: opaque white, transparent, opaque black. Composed over the hue, the
     * middle row shows the pure hue.
     */
    private static final int[] alphaColors = {0xFFFFFFFF, 0x00000000, 0xFF000000};

    public interface OnColorUpdatedListener {
        void onColorUpdated(int updatedColor, Point point);
    }
    private OnColorUpdatedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        initPaints();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        pickerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());

        pickerPoint = new Point();

        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
                getResources().getDisplayMetrics());
    }

    /**
     * Moves only the marker; currentColor keeps the last sampled value.
     */
    public void resetPickerToCenter() {
        pickerPoint.set((int)bounds.centerX(), (int)bounds.centerY());
        invalidate();
    }

    public void setPickerPosition(int x, int y) {
        pickerPoint.set(x, y);
        invalidate();
    }

    public int getCenterColor() {
        return 0xFF37fee1;
    }

    public int getCurrentColor() {
        return this.currentColor;
    }

    /**
     * Returns the live Point, which later touches and layouts overwrite in place.
     */
    public Point getPickerPointer() {
        return this.pickerPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw gradient
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, gradientPaint);

        //draw picker
        strokePaint.setColor(Color.parseColor("#a5a5a5"));
        // A wider ring is drawn first and a narrower ring in a second color goes on top, so the
        // marker keeps an outline on any hue.
        strokePaint.setStrokeWidth(strokeWidth + 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(pickerPoint.x, pickerPoint.y, pickerRadius, strokePaint);

        strokePaint.setColor(Color.parseColor("#fafafa"));
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(pickerPoint.x, pickerPoint.y, pickerRadius, strokePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = right - left;
        int h = bottom - top;
        // Rebuilds only when the size really changed and is positive. Each rebuild also moves the
        // picker back to the center.
        if (changed && w > 0 && h >0) {
            bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
            pickerPoint.set((int) bounds.centerX(), (int) bounds.centerY());
            LinearGradient hueGradient = new LinearGradient(bounds.left, bounds.bottom, bounds.right, bounds.bottom, hueColors, null, Shader.TileMode.CLAMP);
            LinearGradient alphaGradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, alphaColors, null, Shader.TileMode.CLAMP);
            // With SRC_OVER, the vertical gradient is drawn over the hue gradient.
            ComposeShader shader = new ComposeShader(hueGradient, alphaGradient, PorterDuff.Mode.SRC_OVER);
            gradientPaint.setShader(shader);

            // The previous sample bitmap is recycled before it is replaced, since only the newest
            // one is read.
            if (pickerBitmap != null && !pickerBitmap.isRecycled()) {
                pickerBitmap.recycle();
            }
            // Offscreen copy of the gradient used to sample the touched color
            pickerBitmap = Bitmap.createBitmap(w - getPaddingRight(), h - getPaddingBottom(), Bitmap.Config.ARGB_8888);
            Canvas tC = new Canvas(pickerBitmap);
            // drawPaint fills the whole bitmap, padding included, and CLAMP extends the edge
            // colors there. Every pixel a clamped touch can reach therefore has a color.
            tC.drawPaint(gradientPaint);

            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Clamping to the bitmap keeps getPixel in range, so a drag past an edge keeps the edge
        // color.
        if (x < 0) {
            x = 0;
        }
        if (x >= pickerBitmap.getWidth()) {
            x = pickerBitmap.getWidth() - 1;
        }
        if (y < 0) {
            y = 0;
        }
        if (y >= pickerBitmap.getHeight()) {
            y = pickerBitmap.getHeight() - 1;
        }

        pickerPoint.set(x, y);

        currentColor = pickerBitmap.getPixel(x, y);

        if (listener != null) {
            // The listener gets the same Point instance every time, so it must copy the point to
            // keep a value.
            listener.onColorUpdated(currentColor, pickerPoint);
        }

        invalidate();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On down, this stops parents such as scroll containers from taking over the drag;
                // up or cancel hands control back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnColorUpdated(OnColorUpdatedListener listener) {
        this.listener = listener;
    }

}
