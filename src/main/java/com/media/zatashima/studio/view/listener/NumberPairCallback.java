/*
 * Callback that receives two thumb values together as Numbers.
 */
package com.media.zatashima.studio.view.listener;

public interface NumberPairCallback {
    void onProgressChanged(Number thumb1, Number thumb2);
}
