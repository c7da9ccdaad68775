/*
 * Seek bar for an opacity value. Progress runs from 0 to 100 and maps linearly to alpha 0 to 255
 * in both directions. The bar drawable is rebuilt from the width, a fixed bar height and a color.
 * The hue, lightness and saturation getters return 0.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.pkgit.app.asb_a.R;

public class AlphaSeekBar extends ColorSeekBar {
    private int barHeight = 0;

    public AlphaSeekBar(@NonNull Context context) {
        super(context);
        barHeight = context.getResources().getDimensionPixelSize(R.dimen.text_alpha_seekbar_height);
    }

    public AlphaSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        barHeight = context.getResources().getDimensionPixelSize(R.dimen.text_alpha_seekbar_height);
    }

    public AlphaSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barHeight = context.getResources().getDimensionPixelSize(R.dimen.text_alpha_seekbar_height);
    }

    public void setAlphaValue(int alpha) {
        // Truncation loses precision: alpha 128 gives progress 50, and getColor then returns 127.
        int progress = (int) ((float)alpha/255.0f * 100);
        setProgress(progress);
    }

    @Override
    public int getColor() {
        // Returns the alpha value in the range 0 to 255, not a packed color.
        return (int) (((float) getProgress())/100.0f*255);
    }

    @Override
    public float getHue() {
        return 0;
    }

    @Override
    public float getLightness() {
        return 0;
    }

    @Override
    public float getSaturation() {
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Every size change resets the bar to a black drawable, replacing any color that setColor
        // gave it earlier.
        setProgressDrawable(ProgressDrawableFactory.create(w, barHeight, Color.BLACK));
        setMax(100);
    }

    @Override
    public void setColor(int color) {
        setProgressDrawable(ProgressDrawableFactory.create(getWidth(), barHeight, color));
        // The unsigned shift reads the top byte as 0 to 255, so a color with alpha byte 0x80 gives
        // 128 and progress 50.
        int progress = (int) ((color >>> 24)/255.0f*100);
        setProgress(progress);
    }

    @Override
    public void setColor(ColorValue color) {

    }
}
