/*
 * Image view for a grid cell that measures as tall as it is wide.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square thumbnail of the frame grid: its height follows its width.
 */
public class GridViewItem extends ImageView {

    public GridViewItem(Context context) {
        super(context);
    }

    public GridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both sides, so a cell given 120 px of width also measures
        // 120 px high.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
