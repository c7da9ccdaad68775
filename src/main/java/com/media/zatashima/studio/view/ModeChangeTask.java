/*
 * Changes the playback direction, rebuilds the play order for it and restarts from the first entry
 * of that order, then requests a render.
 */
package com.media.zatashima.studio.view;

class ModeChangeTask implements Runnable {
    private final GLAnimateWidget widget;
    private final GLAnimateWidget.Direction mode;

    ModeChangeTask(GLAnimateWidget w, GLAnimateWidget.Direction d) {this.widget = w; this.mode = d;}

    @Override public void run() {
        widget.direction = mode;
        widget.rebuildPlayOrder(true);
        widget.listPosition = 0;
        widget.requestRender();
    }
}
