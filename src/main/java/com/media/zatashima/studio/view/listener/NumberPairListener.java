/*
 * Listener that receives a minimum and a maximum value together as Numbers.
 */
package com.media.zatashima.studio.view.listener;

public interface NumberPairListener {
    void onRangeChanged(Number minValue, Number maxValue);
}
