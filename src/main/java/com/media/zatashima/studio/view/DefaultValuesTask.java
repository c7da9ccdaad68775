package com.media.zatashima.studio.view;

import jp.co.cyberagent.android.gpuimage.b.a_2;

class DefaultValuesTask implements Runnable {
    private final GLAnimateWidget widget;

    DefaultValuesTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        // Only applies to the seven-filter layout; otherwise the position still resets and the
        // view redraws.
        if (widget.filterGroup != null && widget.filterGroup.d() != null && widget.filterGroup.d().size() == 7) {
            ((a_2) widget.filterGroup.d().get(0)).a(50);
            // Each filterValues entry is set to match its filter, so the stored values follow the
            // GPU state.
            widget.filterValues[0] = 50;
            ((a_2) widget.filterGroup.d().get(1)).a(50);
            widget.filterValues[1] = 50;
            ((a_2) widget.filterGroup.d().get(2)).a(50);
            widget.filterValues[2] = 50;
            ((a_2) widget.filterGroup.d().get(3)).a(0);
            widget.filterValues[3] = 0;
            ((a_2) widget.filterGroup.d().get(4)).a(50);
            widget.filterValues[4] = 50;
            ((a_2) widget.filterGroup.d().get(5)).a(50);
            widget.filterValues[5] = 50;
        }
        widget.listPosition = widget.listBasePosition;
        widget.requestRender();
    }
}
