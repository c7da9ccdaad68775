/*
 * Runnable that sets progress on the third filter of the widget's seven-filter group, but only
 * when that filter is an exposure filter. It records the value in filterValues[2], sets
 * listPosition back to listBasePosition and requests a render.
 */
package com.media.zatashima.studio.view;

class ThirdFilterUpdate implements Runnable {
    final GLAnimateWidget widget;
    final int value;

    ThirdFilterUpdate(GLAnimateWidget widget, int value) {
        this.widget = widget;
        this.value = value;
    }

    @Override
    public void run() {
        if (this.widget.filterGroup != null && this.widget.filterGroup.getFilters() != null
                && this.widget.filterGroup.getFilters().size() == 7) {
            // Any other filter type at index 2 leaves the state alone and skips the render.
            if (this.widget.filterGroup.getFilters().get(2) instanceof jp.co.cyberagent.android.gpuimage.b.GPUImageExposureFilter) {
                ((jp.co.cyberagent.android.gpuimage.GPUImageFilter) this.widget.filterGroup.getFilters().get(2)).setProgress(this.value);
                this.widget.filterValues[2] = this.value;
                this.widget.listPosition = this.widget.listBasePosition;
                this.widget.requestRender();
            }
        }
    }
}
