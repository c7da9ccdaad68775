/*
 * Plain mutable holder passed to ColorSeekBar.setColor; the constructor sets every field, and
 * nothing checks the ranges.
 */
package com.media.zatashima.studio.view;

/**
 * A colour as hue (0-360), saturation and lightness (0-1) with its alpha (0-255).
 */
public class ColorValue {
    public float hue;
    public float saturation;
    public float lightness;
    public int alpha = 255;

    public ColorValue(float hue, float saturation, float lightness, int alpha) {
        this.hue = hue;
        this.saturation = saturation;
        this.lightness = lightness;
        this.alpha = alpha;
    }
}
