package com.media.zatashima.studio.view.seekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.media.zatashima.studio.view.listener.NumberPairCallback;
import com.media.zatashima.studio.view.listener.NumberPairListener;

/**
 * Slider with two thumbs that select a range between a min and a max in fixed steps. Values are
 * set through the chained setters and take effect on apply(). The change listener hears every
 * new pair (also the one apply() sets); the final-value listener hears the pair when a drag ends.
 */
public class CrystalRangeSeekbar extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    private float step = 1f;
    private float minStartValue = -1f;
    private float maxStartValue = -1f;
    private float selectedMin = 0f;
    private float selectedMax = 100f;
    // 0 = left thumb, 1 = right thumb, -1 = none
    private int pressedThumb = -1;
    private NumberPairListener changeListener;
    private NumberPairCallback finalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 8f * context.getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setStep(float value) {
        step = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    /**
     * Places the thumbs at the start values (or the ends when none was given) and reports them.
     */
    public void apply() {
        selectedMin = snap(minStartValue < 0 ? minValue : minStartValue);
        selectedMax = snap(maxStartValue < 0 ? maxValue : maxStartValue);
        minStartValue = -1f;
        maxStartValue = -1f;
        if (selectedMax < selectedMin) {
            selectedMax = selectedMin;
        }
        notifyChange();
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(NumberPairListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(NumberPairCallback listener) {
        finalValueListener = listener;
    }

    private float snap(float value) {
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        if (step > 0) {
            value = minValue + Math.round((value - minValue) / step) * step;
        }
        return value;
    }

    private Number asNumber(float value) {
        // Whole steps are reported as whole numbers, so labels show "3" rather than "3.0".
        if (step == Math.round(step) && minValue == Math.round(minValue)) {
            return Math.round(value);
        }
        return value;
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onRangeChanged(asNumber(selectedMin), asNumber(selectedMax));
        }
    }

    private float usableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    private float valueToX(float value) {
        float range = maxValue - minValue;
        float ratio = range <= 0 ? 0 : (value - minValue) / range;
        return getPaddingLeft() + thumbRadius + ratio * usableWidth();
    }

    private float xToValue(float x) {
        float width = usableWidth();
        float ratio = width <= 0 ? 0 : (x - getPaddingLeft() - thumbRadius) / width;
        return minValue + ratio * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is dragged; on a tie the right one, or the left one when the
                // right sits at the maximum, so two thumbs at either end can still be pulled apart.
                float distanceToMin = Math.abs(x - valueToX(selectedMin));
                float distanceToMax = Math.abs(x - valueToX(selectedMax));
                pressedThumb = distanceToMin < distanceToMax
                        || (distanceToMin == distanceToMax && selectedMax >= maxValue) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                pressedThumb = -1;
                if (finalValueListener != null) {
                    finalValueListener.onProgressChanged(asNumber(selectedMin), asNumber(selectedMax));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float value = snap(xToValue(x));
        if (pressedThumb == 0) {
            value = Math.min(value, selectedMax);
            if (value == selectedMin) {
                return;
            }
            selectedMin = value;
        } else if (pressedThumb == 1) {
            value = Math.max(value, selectedMin);
            if (value == selectedMax) {
                return;
            }
            selectedMax = value;
        } else {
            return;
        }
        notifyChange();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(valueToX(minValue), cy, valueToX(maxValue), cy, paint);
        paint.setColor(0xFF2979FF);
        canvas.drawLine(left, cy, right, cy, paint);
        canvas.drawCircle(left, cy, thumbRadius, paint);
        canvas.drawCircle(right, cy, thumbRadius, paint);
    }
}
