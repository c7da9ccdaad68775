/*
 * Multiplies dp by the display density factor and rounds it, so 10 dp at density 2.75 gives 27.5
 * and then 28 px.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;

/**
 * Screen density conversions.
 */
public class DensityUtils {

    // Density-independent pixels to whole pixels, rounded.
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
