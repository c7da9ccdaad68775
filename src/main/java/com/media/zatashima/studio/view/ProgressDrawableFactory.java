/*
 * Builds one gradient drawable per call for seek bar tracks.
 */
package com.media.zatashima.studio.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Track pictures for the colour seek bars.
 */
public class ProgressDrawableFactory {

    /**
     * A rounded bar of the given size that runs from clear on the left to the opaque colour on the
     * right.
     */
    public static Drawable create(int width, int height, int color) {
        // The alpha bits are forced to full, so even a translucent colour ends opaque.
        int opaque = color | 0xFF000000;
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.TRANSPARENT, opaque});
        // A radius of half the height gives the bar round ends.
        drawable.setCornerRadius(height / 2f);
        // Neither side is ever smaller than 1 px.
        drawable.setSize(Math.max(width, 1), Math.max(height, 1));
        drawable.setStroke(1, 0x40000000);
        return drawable;
    }
}
