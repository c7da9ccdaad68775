/*
 * Turns drags on a trim bar into two thumb positions on the scale given by setMaxValue, and
 * reports them to every added RangeSeekListener. A touch down picks the nearer thumb. Each move
 * shifts that thumb and sends onRangeLabelUpdated, and the release sends onRangeMoved and then
 * onRangeIdle for the same thumb. Touch handling and onDraw share the thumb values and the scale,
 * and onDraw maps them to pixels of the view's current width. setMaxValue should come before
 * setThumbValue, because clamping uses the scale in force at the time of the call.
 */
package com.media.zatashima.studio.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.media.zatashima.studio.video.listener.RangeSeekListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Trim bar drawn over the timeline thumbnails: two thumbs (0 = start, 1 = end) whose positions run
 * from 0 to the width given to setMaxValue, with the area outside the range shaded.
 */
public class RangeSeekBarView extends View {

    /**
     * Listeners are called in the order they were added, and none is ever removed.
     */
    private final List<RangeSeekListener> listeners = new ArrayList<>();
    private final float[] thumbValues = new float[2];
    // Position scale of the thumbs (e.g. the timeline width in pixels) and the time it stands for.
    private long maxPosition = 100;
    /**
     * Used only to turn thumb values into time while a thumb is dragged; zero keeps the derived
     * range at zero.
     */
    private long maxDuration = 0;
    private long rangeStart = 0;
    private long rangeEnd = 0;
    /**
     * Index of the thumb being dragged, or -1 between gestures, so stray move and up events do
     * nothing.
     */
    private int pressedThumb = -1;
    private final Paint shadePaint = new Paint();
    private final Paint thumbPaint = new Paint();
    private final float thumbWidth;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp turned into pixels with the screen density, e.g. 36 px at density 3.
        thumbWidth = 12f * context.getResources().getDisplayMetrics().density;
        shadePaint.setColor(0xB0000000);
        thumbPaint.setColor(0xFF2979FF);
    }

    public void addOnRangeSeekBarListener(RangeSeekListener listener) {
        listeners.add(listener);
    }

    /**
     * duration is the time the full bar stands for; position is the thumb scale (full width).
     */
    public void setMaxValue(long duration, long position) {
        maxDuration = duration;
        // A position of zero or less becomes 1, so later divisions by the scale never divide by
        // zero.
        maxPosition = position > 0 ? position : 1;
    }

    public void setThumbValue(int thumb, float value) {
        // thumb must be 0 or 1, or the array index fails. The value is clamped to 0..maxPosition
        // but is not ordered against the other thumb; initThumbs does that.
        thumbValues[thumb] = clamp(value);
        invalidate();
    }

    /**
     * Keeps the start thumb left of the end thumb after both were set.
     */
    public void initThumbs() {
        // Swaps only when the two are out of order, so a second call changes nothing.
        if (thumbValues[0] > thumbValues[1]) {
            float start = thumbValues[1];
            thumbValues[1] = thumbValues[0];
            thumbValues[0] = start;
        }
        invalidate();
    }

    // The selected time range, in the units of setMaxValue's duration.
    public void setRange(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
    }

    /**
     * Example with maxPosition 1000: -5 becomes 0 and 1200 becomes 1000.
     */
    private float clamp(float value) {
        if (value < 0) {
            return 0;
        }
        return value > maxPosition ? maxPosition : value;
    }

    /**
     * Value to pixel: on a 500 px wide view with maxPosition 1000, value 250 lands at x 125.
     */
    private float toX(float value) {
        return value / maxPosition * getWidth();
    }

    /**
     * Pixel to value: x 125 on a 500 px view with maxPosition 1000 gives 250. Before layout the
     * width is 0, and every touch maps to 0.
     */
    private float toValue(float x) {
        return getWidth() <= 0 ? 0 : clamp(x / getWidth() * maxPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest thumb wins. On a tie, which includes both thumbs at the same value,
                // the end thumb is taken because the test is strict.
                pressedThumb = Math.abs(value - thumbValues[0]) < Math.abs(value - thumbValues[1]) ? 0 : 1;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once it has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Reports the picked thumb with its value before any move, so listeners see where
                // the drag begins.
                for (RangeSeekListener l : listeners) {
                    l.onRangeStarted(this, pressedThumb, thumbValues[pressedThumb]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down on this view is ignored.
                if (pressedThumb >= 0) {
                    moveThumb(value);
                    for (RangeSeekListener l : listeners) {
                        l.onRangeLabelUpdated(this, pressedThumb, thumbValues[pressedThumb]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb >= 0) {
                    // The index is kept in a local because pressedThumb is reset before the
                    // listeners run.
                    int thumb = pressedThumb;
                    moveThumb(value);
                    pressedThumb = -1;
                    // Every listener gets onRangeMoved before any listener gets onRangeIdle.
                    // Cancel is handled like a release, so the last position counts.
                    for (RangeSeekListener l : listeners) {
                        l.onRangeMoved(this, thumb, thumbValues[thumb]);
                    }
                    for (RangeSeekListener l : listeners) {
                        l.onRangeIdle(this, thumb, thumbValues[thumb]);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    // The thumbs may meet but not pass each other.
    private void moveThumb(float value) {
        if (pressedThumb == 0) {
            thumbValues[0] = Math.min(value, thumbValues[1]);
        } else {
            thumbValues[1] = Math.max(value, thumbValues[0]);
        }
        if (maxPosition > 0) {
            // Derived time, e.g. scale 1000 and duration 20000: thumbs at 250 and 750 give
            // rangeStart 5000 and rangeEnd 15000. The casts drop fractions.
            rangeStart = (long) (thumbValues[0] / maxPosition * maxDuration);
            rangeEnd = (long) (thumbValues[1] / maxPosition * maxDuration);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = toX(thumbValues[0]);
        float end = toX(thumbValues[1]);
        // The two shaded bands cover what lies left of the start and right of the end.
        canvas.drawRect(0, 0, start, getHeight(), shadePaint);
        canvas.drawRect(end, 0, getWidth(), getHeight(), shadePaint);
        // Both thumbs are drawn inside the range, the start thumb right of its edge and the end
        // thumb left of its edge, each clipped to the view.
        canvas.drawRect(start, 0, Math.min(start + thumbWidth, getWidth()), getHeight(), thumbPaint);
        canvas.drawRect(Math.max(end - thumbWidth, 0), 0, end, getHeight(), thumbPaint);
    }
}
