/*
 * Single-line, centered text view that starts from a text size tied to the screen width and
 * shrinks the text on each measure until it fits without an ellipsis.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class ScalableTextView extends AppCompatTextView {
    float baseTextSize = 0;

    public ScalableTextView(Context context) {
        super(context);
        setup(context);
    }

    public ScalableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ScalableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context ctx) {
        this.setSingleLine();

        this.setEllipsize(TextUtils.TruncateAt.END);

        // Integer division of the screen width in pixels, e.g. 1080 / 16 gives a base size of 67
        // px.
        baseTextSize = ctx.getResources().getDisplayMetrics().widthPixels / 16;
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);

        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Resetting to the base size on every measure lets the text grow back when the width or
        // text allows, before shrinking again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final Layout layout = getLayout();
        if (layout != null) {
            final int lines = layout.getLineCount();
            if ( lines > 0 ) {
                // Reduce text size until the text doesn't ellipsize.
                while (getLayout().getEllipsisCount(lines-1) > 0) {
                    // Each pass drops 1 px and measures again, stopping at the first size whose
                    // last line has no ellipsis; e.g. if 67 down to 61 ellipsize, the loop stops
                    // at 60, and the step after it removes one dp in pixels more, giving 57 at
                    // density 3.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1F);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }

                // Subtract a little more.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - getContext().getResources().getDisplayMetrics().density);
            }
        }
    }
}
