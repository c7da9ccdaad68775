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
     * The two arguments are the first and last frame index of the play range; the play order is
     * rebuilt from them.
     */
    @Override public void run() {
        widget.startIdx = width;
        widget.endIdx = height;
        widget.rebuildPlayOrder(true);
    }
}
