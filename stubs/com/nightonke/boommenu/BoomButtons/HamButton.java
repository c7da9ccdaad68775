// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.HamButton and its Builder (not served
// here): a wide rounded row with an icon and a text, placed at the rectangles the builder gives,
// coloured normalColor and highlightedColor while pressed.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class HamButton extends BoomButton {

    public static class Builder {
        int imageRes;
        String text;
        int normalColor = 0xFF2196F3;
        int highlightedColor = 0xFF1976D2;
        int maxLines = 1;
        Typeface typeface;
        int height;
        int width;
        int textGravity;
        Rect textRect;
        int textSize = 15;
        Rect imageRect;
        int cornerRadius;

        public Builder normalImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder normalText(String text) {
            this.text = text;
            return this;
        }

        public Builder normalColor(int color) {
            normalColor = color;
            return this;
        }

        public Builder highlightedColor(int color) {
            highlightedColor = color;
            return this;
        }

        public Builder maxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder buttonHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder buttonWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder textGravity(int gravity) {
            textGravity = gravity;
            return this;
        }

        public Builder textRect(Rect rect) {
            textRect = rect;
            return this;
        }

        /** Text size in sp. */
        public Builder textSize(int size) {
            textSize = size;
            return this;
        }

        public Builder imageRect(Rect rect) {
            imageRect = rect;
            return this;
        }

        public Builder buttonCornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        /** The row for an open menu. */
        public HamButton build(Context context) {
            return new HamButton(context, this);
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }
    }

    final TextView textView;
    final ImageView imageView;

    /**
     * Width and height from the builder are not applied here; only width() and height() expose
     * them, so whoever adds the row must size it.
     */
    HamButton(Context context, Builder b) {
        super(context);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(b.highlightedColor, b.cornerRadius));
        background.addState(new int[]{}, shape(b.normalColor, b.cornerRadius));
        setBackground(background);
        setClickable(true);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (b.imageRes != 0) imageView.setImageResource(b.imageRes);
        addView(imageView, params(b.imageRect));

        textView = new TextView(context);
        textView.setText(b.text);
        // Text is always white; BoomMenu lets the builder set normal and highlighted text colours.
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
        textView.setMaxLines(b.maxLines);
        textView.setGravity(b.textGravity);
        if (b.typeface != null) textView.setTypeface(b.typeface);
        addView(textView, params(b.textRect));
    }

    private static GradientDrawable shape(int color, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    private static FrameLayout.LayoutParams params(Rect r) {
        // A null rect gives a wrap-content child at the top left, where BoomMenu's builder
        // supplies default image and text rects.
        if (r == null) return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(r.width(), r.height());
        p.leftMargin = r.left;
        p.topMargin = r.top;
        return p;
    }
}
