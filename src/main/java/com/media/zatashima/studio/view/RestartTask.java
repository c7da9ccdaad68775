/*
 * Rebuilds the play order, starts again from its first entry and requests a render.
 */
package com.media.zatashima.studio.view;

class RestartTask implements Runnable {
    private final GLAnimateWidget widget;

    RestartTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        widget.rebuildPlayOrder(true);
        widget.listPosition = 0;
        widget.requestRender();
    }
}
