/*
 * Abstract seek bar whose subclasses map their position to a colour and back. Callers read the
 * colour as a packed int or as hue, lightness and saturation, and push one in either form.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that picks one part of a colour; each kind says which colour its position stands for.
 */
public abstract class ColorSeekBar extends AppCompatSeekBar {

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract int getColor();

    public abstract float getHue();

    public abstract float getLightness();

    public abstract float getSaturation();

    public abstract void setColor(int color);

    /**
     * Takes the hue, saturation, lightness and alpha form held by ColorValue.
     */
    public abstract void setColor(ColorValue color);
}
