package com.media.zatashima.studio.view;

import jp.co.cyberagent.android.gpuimage.b.a_2;
import jp.co.cyberagent.android.gpuimage.b.oa;

class FilterValueUpdater implements Runnable {
    private final GLAnimateWidget widget;
    private final int value;

    FilterValueUpdater(GLAnimateWidget w, int v) {this.widget = w; this.value = v;}

    /**
     * Only acts when the group holds exactly seven filters and slot 5 is an oa, so any other
     * layout leaves the widget untouched.
     */
    @Override public void run() {
        if (widget.filterGroup != null && widget.filterGroup.d() != null &&
                widget.filterGroup.d().size() == 7 && widget.filterGroup.d().get(5) instanceof oa) {
            ((a_2) widget.filterGroup.d().get(5)).a(value);
            // Mirrors the value into filterValues so the stored state matches what slot 5 now
            // renders.
            widget.filterValues[5] = value;
            widget.listPosition = widget.listBasePosition;
            widget.requestRender();
        }
    }
}
