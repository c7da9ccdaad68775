package com.media.zatashima.studio.view;

import com.media.zatashima.studio.utils.FilterFactory;
import jp.co.cyberagent.android.gpuimage.b.F;
import jp.co.cyberagent.android.gpuimage.b.W;
import jp.co.cyberagent.android.gpuimage.b.a_2;
import jp.co.cyberagent.android.gpuimage.b.i;
import jp.co.cyberagent.android.gpuimage.b.n;
import jp.co.cyberagent.android.gpuimage.b.oa;
import jp.co.cyberagent.android.gpuimage.b.t;

class FilterSelectTask implements Runnable {
    private final GLAnimateWidget widget;
    private final FilterFactory.FilterType filterType;

    FilterSelectTask(GLAnimateWidget w, FilterFactory.FilterType t) {this.widget = w; this.filterType = t;}

    /**
     * Swaps the one effect filter for a new one of filterType, leaving the fixed filter types in
     * place.
     */
    @Override public void run() {
        // first filter in the group that is none of the fixed types below, or null
        a_2 old = null;
        // Only the first matching filter is replaced; if every filter is a fixed type, old stays
        // null and is passed on as is.
        for (a_2 f : widget.filterGroup.d()) {
            if (!(f instanceof i || f instanceof n
                    || f instanceof oa || f instanceof W
                    || f instanceof F || f instanceof t)) {
                old = f; break;
            }
        }
        widget.effectFilterType = filterType;
        widget.filterGroup.a(old, FilterFactory.createFilter(widget.context, filterType));
        // Passes the surface size to the group again so the newly created filter gets the current
        // dimensions.
        widget.filterGroup.a(widget.surfaceWidth, widget.surfaceHeight);
        widget.listPosition = widget.listBasePosition;
        widget.requestRender();
    }
}
