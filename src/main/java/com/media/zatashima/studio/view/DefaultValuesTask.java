/*
 * Restores the widget's adjustment filters to their default levels, keeping filterValues in step
 * with each filter's progress. It then returns playback to the base position and requests a
 * render.
 */
package com.media.zatashima.studio.view;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

class DefaultValuesTask implements Runnable {
    private final GLAnimateWidget widget;

    DefaultValuesTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        // Only the expected seven-filter layout is reset. A null group, a null list or any other
        // size skips straight to the position reset. Slot 3 defaults to 0, slots 0–2, 4 and 5
        // default to 50, and slot 6 keeps its value.
        if (widget.filterGroup != null && widget.filterGroup.getFilters() != null && widget.filterGroup.getFilters().size() == 7) {
            ((GPUImageFilter) widget.filterGroup.getFilters().get(0)).setProgress(50);
            widget.filterValues[0] = 50;
            ((GPUImageFilter) widget.filterGroup.getFilters().get(1)).setProgress(50);
            widget.filterValues[1] = 50;
            ((GPUImageFilter) widget.filterGroup.getFilters().get(2)).setProgress(50);
            widget.filterValues[2] = 50;
            ((GPUImageFilter) widget.filterGroup.getFilters().get(3)).setProgress(0);
            widget.filterValues[3] = 0;
            ((GPUImageFilter) widget.filterGroup.getFilters().get(4)).setProgress(50);
            widget.filterValues[4] = 50;
            ((GPUImageFilter) widget.filterGroup.getFilters().get(5)).setProgress(50);
            widget.filterValues[5] = 50;
        }
        // Going back to listBasePosition makes the redraw show the base frame rather than wherever
        // the loop had advanced to.
        widget.listPosition = widget.listBasePosition;
        widget.requestRender();
    }
}
