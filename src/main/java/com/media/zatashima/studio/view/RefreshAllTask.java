/*
 * Recomputes the frame geometry and then fully refreshes the drawing and remove-background layers.
 * Each layer is updated in order: vertices, then texture upload, then texture coordinates.
 */
package com.media.zatashima.studio.view;

class RefreshAllTask implements Runnable {
    private final GLAnimateWidget widget;

    RefreshAllTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        widget.updateFrameVertices();
        widget.updateDrawingVertices();
        widget.uploadDrawingTexture();
        widget.updateDrawingTexCoords();
        widget.updateRemoveBgVertices();
        widget.uploadRemoveBgTexture();
        widget.updateRemoveBgTexCoords();
    }
}
