/*
 * Rebuilds the play order and sets both the current and base position to the slot that holds frame
 * 0, then recomputes the frame and drawing vertices.
 */
package com.media.zatashima.studio.view;

class ResetToStartTask implements Runnable {
    private final GLAnimateWidget widget;

    ResetToStartTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        widget.rebuildPlayOrder(true);
        // move to the place of frame 0 in the play order
        for (int i = 0; i < widget.playOrder.size(); i++) {
            if (widget.playOrder.get(i) == 0) {
                widget.listPosition = i;
                widget.listBasePosition = i;
                break;
            }
        }
        widget.updateFrameVertices();
        widget.updateDrawingVertices();
    }
}
