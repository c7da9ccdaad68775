/*
 * Image view that exposes its layout width and height and its left and top margins as int getters
 * and setters. The getters read the layout params, not the measured size, so they can return the
 * MATCH_PARENT or WRAP_CONTENT constants. The setters write the params back through
 * setLayoutParams, which requests a new layout.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ExpandedImageView extends AppCompatImageView {

    public ExpandedImageView(@NonNull Context context) {
        super(context);
    }

    public ExpandedImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedImageView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getContentHeight() {
        return getLayoutParams().height;
    }

    public int getContentWidth() {
        return getLayoutParams().width;
    }

    public int getContentX() {
        // The X and Y accessors cast to MarginLayoutParams, so the parent must supply params that
        // carry margins or a ClassCastException follows.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return params.leftMargin;
    }

    public int getContentY() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return params.topMargin;
    }

    public void setContentHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        // Assigning the params again is what triggers the relayout; changing the field alone would
        // not.
        setLayoutParams(layoutParams);
    }

    public void setContentWidth(int width) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    public void setContentX(int x) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.leftMargin = x;
        setLayoutParams(layoutParams);
    }

    public void setContentY(int y) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = y;
        setLayoutParams(layoutParams);
    }
}
