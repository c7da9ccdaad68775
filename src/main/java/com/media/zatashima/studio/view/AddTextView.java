/*
 * Draws a TextInfo's text with its color, alpha, shadow and typeface, either live in this view or
 * into a standalone bitmap sticker. setTextInfo sets up the one shared Paint. Both onDraw and
 * getTextSticker pass the text through applyLetterSpacing and then drawCenteredText, which centers
 * the glyphs in a given rectangle. getTextSticker raises the paint's text size, and that size
 * stays until setTextInfo runs again.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.zatashima.studio.decoration.StickerView;
import com.media.zatashima.studio.model.TextInfo;

public class AddTextView extends View {
    private TextInfo textInfo;
    private Paint paint;
    private int stickerPadding, minHeight;
    private boolean handleTouchEvent = true;

    public AddTextView(Context context) {
        super(context);
        initPaint();
    }

    public AddTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AddTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Puts non-breaking spaces between characters, one for each whole step that spacing starts.
     * For "ab" with spacing 1.5 the inner loop runs at 0 and 1, giving "a", two spaces, "b". Zero
     * or negative spacing leaves the text unchanged.
     */
    private String applyLetterSpacing(String input, float spacing) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            stringBuilder.append("" + input.charAt(i));
            if (i + 1 < input.length() && spacing != 0) {
                for (int l = 0; l < spacing; l++) {
                    stringBuilder.append("\u00A0");
                }
            }
        }
        SpannableString finalText = new SpannableString(stringBuilder.toString());

        if (stringBuilder.toString().length() > 1) {
            for (int m = 1; m < stringBuilder.toString().length(); m += 2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), m, m + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // toString yields only the characters, so callers get the spaced text without the
        // ScaleXSpan entries.
        return finalText.toString();
    }

    private void initPaint() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        setBackgroundColor(Color.TRANSPARENT);

        // Both values are in pixels and are used only to size the bitmap in getTextSticker.
        stickerPadding = StickerView.dpToPx(getContext(), 2);
        minHeight = StickerView.dpToPx(getContext(), 9) * 3;
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;

        // setColor also replaces the paint alpha with the color's own alpha byte, so setAlpha must
        // come after it for the stored text alpha to take effect.
        paint.setColor(textInfo.getTextColor());
        paint.setAlpha(textInfo.getTextAlpha());
        // The preview size is fixed at 25dp, whatever TextInfo holds.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, getContext().getResources().getDisplayMetrics()));
        paint.setShadowLayer(textInfo.getShadowSize(), textInfo.getShadowX(), textInfo.getShadowY(), textInfo.getShadowColor());
        paint.setTypeface(Typeface.create(textInfo.getFont(), this.textInfo.getFontStyle()));

        invalidate();
    }

    /**
     * x depends on the paint's alignment so that the middle of the text lands on the rectangle
     * center. With LEFT, a 200px wide rect and 80px of text give x = 100 - 40 = 60.
     */
    public void drawCenteredText(String text, RectF rectF, Canvas canvas, Paint paint) {
        float xPos;

        Paint.Align textAlign = paint.getTextAlign();
        if (textAlign == Paint.Align.LEFT) {
            xPos = rectF.centerX() - paint.measureText(text)/2;
        } else if (textAlign == Paint.Align.CENTER) {
            xPos = rectF.centerX();
        } else {
            xPos = rectF.centerX() + paint.measureText(text)/2;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float ascent = Math.abs(fontMetrics.ascent);
        float descent = Math.abs(fontMetrics.descent);
        // Places the baseline so the box from ascent to descent is centered vertically: ascent 40,
        // descent 10 and centerY 50 give y = 65, so the glyphs span 25 to 75.
        float yPos = rectF.centerY() + (ascent - descent)/2;

        canvas.drawText(text, xPos, yPos, paint);
    }

    public TextInfo getTextInfo() {
        return this.textInfo;
    }

    public Bitmap getTextSticker() {
        if (this.textInfo == null || this.textInfo.getText() == null || this.textInfo.getText().isEmpty()) {
            return null;
        }

        // The sticker is drawn at 45dp, and the shared paint keeps this size for later onDraw
        // calls until setTextInfo sets it back to 25dp.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, getContext().getResources().getDisplayMetrics()));

        String finalText = applyLetterSpacing(this.textInfo.getText(), this.textInfo.getTextSpacing());
        Rect rct = new Rect();
        paint.getTextBounds(finalText, 0, finalText.length(), rct);

        // Adds room for the shadow offset on both sides, the shadow size and ten paddings. Bounds
        // of 300x60, shadow x 3, y 4, size 5 and padding 4px give a 351x113 bitmap.
        int realWidth = Math.abs(rct.width()) + Math.abs(this.textInfo.getShadowX()*2) + this.textInfo.getShadowSize() + 10* stickerPadding;
        int realHeight = Math.abs(rct.height()) + Math.abs(this.textInfo.getShadowY()*2) + this.textInfo.getShadowSize() + 10* stickerPadding;
        // Keeps the bitmap at least minHeight tall, even for low glyphs such as a dash.
        if (realHeight < minHeight) {
            realHeight = minHeight;
        }

        Bitmap b = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        drawCenteredText(finalText, new RectF(0, 0, realWidth, realHeight), c, paint);

        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textInfo != null && textInfo.getText() != null) {
            // Unlike getTextSticker, this does not check the text for empty.
            drawCenteredText(applyLetterSpacing(this.textInfo.getText(), this.textInfo.getTextSpacing()),
                    new RectF(0, 0, getWidth(), getHeight()), canvas, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every gesture, so views underneath get none; false lets events
        // pass through.
        return handleTouchEvent;
    }

    public void setHandleTouchEvent(boolean handle) {
        this.handleTouchEvent = handle;
    }
}
