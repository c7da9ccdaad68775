/*
 * Swaps the widget's effect filter for a newly built one of the chosen type. It finds the first
 * filter that is not a fixed adjustment, replaces it in the group and pushes the surface size to
 * the group again. It then records the new type and redraws from the base position.
 */
package com.media.zatashima.studio.view;

import com.media.zatashima.studio.utils.FilterFactory;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.b.GPUImageExposureFilter;

class FilterSelectTask implements Runnable {
    private final GLAnimateWidget widget;
    private final FilterFactory.FilterType filterType;

    FilterSelectTask(GLAnimateWidget w, FilterFactory.FilterType t) {this.widget = w; this.filterType = t;}

    @Override public void run() {
        // first filter in the group that is none of the fixed types below, or null
        GPUImageFilter old = null;
        for (GPUImageFilter f : widget.filterGroup.getFilters()) {
            // Brightness, contrast, white balance, saturation, hue and exposure are the fixed
            // adjustments; a filter of any other class counts as the effect slot.
            if (!(f instanceof GPUImageBrightnessFilter || f instanceof GPUImageContrastFilter
                    || f instanceof GPUImageWhiteBalanceFilter || f instanceof GPUImageSaturationFilter
                    || f instanceof GPUImageHueFilter || f instanceof GPUImageExposureFilter)) {
                old = f; break;
            }
        }
        widget.effectFilterType = filterType;
        // old is still null here when every filter in the group is a fixed type.
        widget.filterGroup.replaceFilter(old, FilterFactory.createFilter(widget.context, filterType));
        // Runs after the swap so that the replacement filter is also set up for the current
        // surface width and height.
        widget.filterGroup.onOutputSizeChanged(widget.surfaceWidth, widget.surfaceHeight);
        widget.listPosition = widget.listBasePosition;
        widget.requestRender();
    }
}
