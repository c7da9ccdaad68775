package com.media.zatashima.studio.view;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

class FilterValueUpdater implements Runnable {
    private final GLAnimateWidget widget;
    private final int value;

    FilterValueUpdater(GLAnimateWidget w, int v) {this.widget = w; this.value = v;}

    /**
     * Only acts when the group holds exactly seven filters and slot 5 is a GPUImageWhiteBalanceFilter, so any other
     * layout leaves the widget untouched.
     */
    @Override public void run() {
        if (widget.filterGroup != null && widget.filterGroup.getFilters() != null &&
                widget.filterGroup.getFilters().size() == 7 && widget.filterGroup.getFilters().get(5) instanceof GPUImageWhiteBalanceFilter) {
            ((GPUImageFilter) widget.filterGroup.getFilters().get(5)).setProgress(value);
            // Mirrors the value into filterValues so the stored state matches what slot 5 now
            // renders.
            widget.filterValues[5] = value;
            widget.listPosition = widget.listBasePosition;
            widget.requestRender();
        }
    }
}
