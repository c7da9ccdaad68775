package com.media.zatashima.studio.view;

class SizeUpdateTask implements Runnable {
    private final GLAnimateWidget widget;
    private final int width;
    private final int height;

    SizeUpdateTask(GLAnimateWidget w, int width, int height) {
        this.widget = w;
        this.width = width;
        this.height = height;
    }

    /**
     * The height argument is stored in endIdx, not in a height field, before the play order is
     * rebuilt.
     */
    @Override public void run() {
        widget.targetWidth = width;
        widget.endIdx = height;
        widget.rebuildPlayOrder(true);
    }
}
