/*
 * Moves playback to the given index through the widget's selectIndex, then requests a render so
 * the chosen frame gets drawn.
 */
package com.media.zatashima.studio.view;

class PositionUpdateTask implements Runnable {
    private final GLAnimateWidget widget;
    private final int value;

    PositionUpdateTask(GLAnimateWidget w, int v) {this.widget = w; this.value = v;}

    @Override public void run() {
        widget.selectIndex(value);
        widget.requestRender();
    }
}
