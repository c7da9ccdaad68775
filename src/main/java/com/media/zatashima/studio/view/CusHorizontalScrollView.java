/*
 * Horizontal scroll view that can draw its own position indicator: a thin rounded track across the
 * middle third of the bottom edge, with a thumb half as wide as the track. onLayout rebuilds both
 * rectangles from the view size, and onScrollChanged records the scroll offset. onDraw moves the
 * thumb along the track in proportion to scrollX over the range given to setIndicatorVisible.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.DensityUtils;

import org.pkgit.app.asb_a.R;

public class CusHorizontalScrollView extends HorizontalScrollView {
    private Paint backgroundPaint, indicatorPaint;
    private int contentWidth, contentHeight, borderWidth, scrollX, scrollRange;
    private RectF backgroundRect, indicatorRect;
    private boolean visible = false;
    /**
     * The fraction of the view width that the track takes.
     */
    private float ratio = 0.3333f;

    public CusHorizontalScrollView(Context context) {
        super(context);
        initPaints();
    }

    public CusHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CusHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        borderWidth = DensityUtils.dpToPx(getContext(), 2);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(getResources().getColor(R.color.image_overlay));

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(getResources().getColor(R.color.accent_color));
    }

    public void setIndicatorVisible(boolean visible, int range) {
        this.visible = visible;
        // Bottom padding of one border width keeps the content from covering the indicator.
        setPadding(0, 0, 0, this.visible ? ((int) borderWidth) : 0);

        scrollRange = range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (visible) {
            // The canvas is already translated by the scroll offset, so adding scrollX keeps the
            // track fixed on screen. The offset is undone right away so the stored rectangles stay
            // in view coordinates.
            backgroundRect.offset(scrollX, 0);
            canvas.drawRoundRect(backgroundRect, (int)borderWidth/2, (int)borderWidth/2, backgroundPaint);
            backgroundRect.offset(-scrollX, 0);

            // Moves the thumb from the start of the track to its middle. A width of 900 gives a
            // 300px track and a 150px thumb, and scrollX at half the range gives an offset of 75.
            float offset = (float) scrollX/(float) scrollRange*(float) contentWidth*ratio/2.0f;
            indicatorRect.offset(scrollX + offset, 0);
            canvas.drawRoundRect(indicatorRect, (int)borderWidth/2, (int)borderWidth/2, indicatorPaint);
            indicatorRect.offset(-(scrollX + offset), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        contentWidth = right - left;
        contentHeight = bottom - top;

        backgroundRect = new RectF(contentWidth*(1.0f - ratio)/2.0f,
                contentHeight - borderWidth,
                contentWidth,
                contentHeight);
        backgroundRect.right = backgroundRect.left + contentWidth*ratio;

        indicatorRect = new RectF(backgroundRect.left,
                backgroundRect.top,
                (backgroundRect.right + backgroundRect.left)/2.0f,
                backgroundRect.top + backgroundRect.height());

        // Without ads, both rectangles sit half a border width higher.
        if (!AppUtils.showAds) {
            backgroundRect.offset(0, -borderWidth/2);
            indicatorRect.offset(0, -borderWidth/2);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        scrollX = l;
    }
}
