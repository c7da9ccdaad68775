/*
 * Returns playback to the base position and requests a render, so the next drawn frame is the one
 * at listBasePosition.
 */
package com.media.zatashima.studio.view;

class FrameSyncTask implements Runnable {
    private final GLAnimateWidget widget;

    FrameSyncTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        widget.listPosition = widget.listBasePosition;
        widget.requestRender();
    }
}
