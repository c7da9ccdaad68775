/*
 * Clips the image to a rounded rectangle. draw() paints a grey rounded shape into an offscreen
 * layer, then renders the normal ImageView content into a nested layer whose SRC_IN mode keeps
 * image pixels only where the shape has coverage. onLayout refreshes the layer bounds, and the
 * corner radius comes from a dimension resource unless setRectRadius replaces it.
 */
package com.seldazo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.ui.attrs.DimenIds;

public class RoundImageView extends ImageView {
    private float radius;

    private final RectF rect = new RectF();

    private final Paint imagePaint = new Paint();

    private final Paint bgPaint = new Paint();

    public RoundImageView(Context context) {
        super(context);
        initPaints(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        imagePaint.setAntiAlias(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(0xffe3e3e3);

        radius = context.getResources()
                .getDimensionPixelOffset(DimenIds.trigger_ad_card_radius);
    }

    @Override
    public void draw(Canvas canvas) {
        // The rect stays empty until the first layout, so before that the layers have no area and
        // nothing is drawn.
        canvas.saveLayer(rect, bgPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // This layer's paint and its SRC_IN mode apply when the layer is composited on restore, so
        // the grey only acts as the mask.
        canvas.saveLayer(rect, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The first restore pops the inner layer, the second pops the outer layer.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // Uses local coordinates starting at 0,0 because the canvas passed to draw is already
        // translated to the view's origin.
        rect.set(0, 0, w, h);
    }

    public void setRectRadius(float rectRadius) {
        this.radius = rectRadius;
        // Forces a redraw, since the radius is only read inside draw.
        invalidate();
    }
}
