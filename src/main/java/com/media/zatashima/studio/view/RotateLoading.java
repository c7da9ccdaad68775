/*
 * Draws a loading spinner as two arcs on opposite sides of a circle, each with a translucent
 * shadow arc offset down and to the right, and animates them by redrawing itself. Each onDraw
 * paints the current frame, advances both start angles by 10 degrees, steps the sweep angle and
 * calls invalidate, so drawing continues for as long as running is true. Colors, stroke width,
 * shadow offset and the running flag come from XML attributes in the constructor, and the arc
 * rectangles are built in onSizeChanged, which must run before the first draw.
 */
package com.media.zatashima.studio.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.media.zatashima.studio.Styleable;

import org.pkgit.app.asb_a.R;

public class RotateLoading extends View{
    private final int unsetValue = -1;
    private final int rotationStep = 6;
    private final int sweepStep = 2;
    private final boolean closedArc = true;

    private int topColor = unsetValue;
    private int bottomColor = unsetValue;
    /**
     * Field initializers run after the View superclass constructor, so resources are available
     * here; applyAttributes replaces this 4dp default with the attribute value or a resource
     * dimension.
     */
    private int strokeWidth = dipToPx(4);
    private int shadowOffset = dipToPx(2);

    private boolean running = true;

    private RectF outerRect;
    private RectF shadowRect;
    private Paint paint = new Paint();
    private float sweepAngle;
    /**
     * The two start angles stay 180 degrees apart because both advance by the same step and wrap
     * the same way.
     */
    private int topStartAngle = 10;
    private int bottomStartAngle = 190;
    /**
     * While true the sweep grows toward 160; while false it shrinks toward 10.
     */
    private boolean shrink=true;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs);
        setupPaint();
    }

    private int dipToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    private void applyAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.RotateLoading);

        // Attributes are read by index into Styleable.RotateLoading, each falling back to a
        // resource color, a resource dimension or the current field value.
        topColor = a.getColor(1, getContext().getResources().getColor(R.color.md_blue_A400));
        bottomColor = a.getColor(0, getContext().getResources().getColor(R.color.green));
        strokeWidth = (int) a.getDimension(3, getResources().getDimensionPixelSize(R.dimen.loading_stroke_width));
        shadowOffset = (int) a.getDimension(4, shadowOffset);
        running = a.getBoolean(2, running);
        a.recycle();
    }

    private void setupPaint() {
        paint.setColor(topColor);
        paint.setAntiAlias(true); // set anti alias so it smooths
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth); // set the stroke width
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void fadeIn() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(getResources().getInteger(R.integer.short_animation_open));
        fadeIn.start();
    }

    public void start() {
        fadeIn();
        running = true;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When not running nothing is drawn and invalidate is not called, so drawing stops until
        // start() invalidates again.
        if (running != true)
            return;

        // draw the translucent shadow arcs
        paint.setColor(Color.parseColor("#1a000000"));
        canvas.drawArc(shadowRect, topStartAngle, sweepAngle, false, paint);
        canvas.drawArc(shadowRect, bottomStartAngle, sweepAngle, false, paint);

        paint.setColor(topColor);
        canvas.drawArc(outerRect, topStartAngle, sweepAngle , false, paint);
        paint.setColor(bottomColor);
        canvas.drawArc(outerRect, bottomStartAngle, sweepAngle, false, paint);

        try {
            Thread.sleep(2L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        topStartAngle += 10;
        bottomStartAngle += 10;

        // Angles move in steps of 10 from 10 and 190, so wrapping keeps them between 10 and 360,
        // e.g. 360 + 10 = 370 becomes 10.
        if(topStartAngle > 360)
            topStartAngle = topStartAngle - 360;

        if(bottomStartAngle > 360)
            bottomStartAngle = bottomStartAngle - 360;

        if (shrink) {
            if (sweepAngle < 160) {
                sweepAngle += 2.5;

                invalidate();
            }
        } else {
            if (sweepAngle > 10) {
                sweepAngle -= 5;

                invalidate();
            }
        }

        // The exact float comparison works because the steps land on the limits: from 10, adding
        // 2.5 reaches 160 after 60 frames, and from 160, subtracting 5 reaches 10 after 30 frames,
        // where the direction flips and another redraw is queued.
        if(sweepAngle == 160 || sweepAngle == 10) {
            shrink = !shrink;

            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        sweepAngle = 10;

        // Insetting by half the stroke keeps the stroke inside the view; e.g. w = h = 100 with
        // stroke 8 gives 4 to 96, and a shadow offset of 4 moves the shadow rectangle to 8 to 100.
        outerRect = new RectF(strokeWidth/2, strokeWidth/2, w - strokeWidth/2, h - strokeWidth/2);
        shadowRect = new RectF(strokeWidth/2 + shadowOffset, strokeWidth/2 + shadowOffset, w - strokeWidth/2 + shadowOffset, h - strokeWidth/2 + shadowOffset);
    }

    public void setColorBottom(int color) {
        bottomColor = color;
    }

    public void setColorTop(int color) {
        topColor = color;
    }

    public void setShadowOffset(int offset) {
        // The new offset only reaches shadowRect when onSizeChanged rebuilds it.
        shadowOffset = dipToPx(offset);
    }

    public void setWidth(int width) {
        this.strokeWidth = dipToPx(width);
        // The paint width changes at once, but the arc rectangles keep the old half-stroke inset
        // until the next onSizeChanged.
        paint.setStrokeWidth(strokeWidth);
    }
}
