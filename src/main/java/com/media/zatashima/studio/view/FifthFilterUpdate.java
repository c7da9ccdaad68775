/*
 * Runnable that carries one saturation value into a GLAnimateWidget's filter group, then sets
 * filterValues, resets listPosition and asks for a new frame.
 */
package com.media.zatashima.studio.view;

/**
 * Sets filter index 4 (saturation) on the render thread, but only when it has the expected filter
 * type.
 */
class FifthFilterUpdate implements Runnable {
    final GLAnimateWidget widget;
    final int value;

    FifthFilterUpdate(GLAnimateWidget widget, int value) {
        this.widget = widget;
        this.value = value;
    }

    @Override
    public void run() {
        // Nothing is touched unless the group holds exactly seven filters. Any other layout leaves
        // both the filter and filterValues as they were.
        if (this.widget.filterGroup != null && this.widget.filterGroup.getFilters() != null && this.widget.filterGroup.getFilters().size() == 7) {
            if (this.widget.filterGroup.getFilters().get(4) instanceof jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter) {
                ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) this.widget.filterGroup.getFilters().get(4)).setProgress(this.value);
                this.widget.filterValues[4] = this.value;
                this.widget.listPosition = this.widget.listBasePosition;
                this.widget.requestRender();
            }
        }
    }
}
