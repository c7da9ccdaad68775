/*
 * Quadratic ease-out curve for Android animations.
 */
package com.media.zatashima.studio.view;

import android.view.animation.Interpolator;

/**
 * Press feedback curve: fast at first, easing into the end value.
 */
public class ScaleInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        // Inverted square: input 0.5 gives 0.75, and 0.9 gives 0.99.
        return 1.0f - (1.0f - input) * (1.0f - input);
    }
}
