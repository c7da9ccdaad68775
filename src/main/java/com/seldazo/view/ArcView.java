/*
 * Draws a filled dome along the top of the view. Its bounds are computed once, at construction,
 * from the screen width rather than the view's own size, and from a clamped level attribute. Every
 * constructor runs the same attribute parsing, and onDraw only replays the stored bounds and
 * paint.
 */
package com.seldazo.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.ui.attrs.StyleableIds;

/*
ArcView 的弧形区域：
arc_left = -width / arcLevel, arc_right = width + width / arcLevel;
arc_height = width / 2;
1. arcLevel 不设置的时候，默认值为 10
    arcLevel 取值被限制在 [1, 1000] 之间
*/
public class ArcView extends View {
    private RectF arcBounds;
    private Paint paint;

    public ArcView(Context context) {
        super(context);
        this.initFromAttributes(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initFromAttributes(context, attrs);
    }

    public ArcView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initFromAttributes(context, attributeSet);
    }

    private void initFromAttributes(Context ctx, AttributeSet attrs) {
        int width = this.getDisplayWidth(ctx);

        TypedArray ta = ctx.obtainStyledAttributes(attrs, StyleableIds.Arc);
        // Reads the level with a default of 10 and clamps it, so 0 becomes 1 and 5000 becomes
        // 1000; the floor of 1 keeps the divisions below from hitting zero.
        final int level = Math.min(Math.max(ta.getInt(StyleableIds.Arc_ArcLevel, 10), 1), 1000);

        // Integer division is used: width 1080 and level 10 give left -108, right 1188 and bottom
        // 540, so the oval overhangs each side by 108 px.
        arcBounds = new RectF(
                -width / level,
                0,
                width + width / level,
                width / 2
        );

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(ta.getColor(StyleableIds.Arc_ArcColor, Color.WHITE));
        this.paint.setStyle(Paint.Style.FILL);
        // Recycled only after the colour read, because a recycled TypedArray must not be read
        // again.
        ta.recycle();
    }

    // 获取屏幕宽度
    private int getDisplayWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // A sweep of 180 degrees from 180 traces the oval's upper half, and useCenter false fills
        // between the arc and its chord, so with the numbers above the dome spans y 0 to 270.
        canvas.drawArc(arcBounds, 180, 180, false, paint);
    }
}
