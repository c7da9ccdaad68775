/*
 * Shows a range picker's two values in two labels and passes them to the host's animateWidget as
 * the drawing start and end ids, then calls applyRange.
 */
package com.media.zatashima.studio.fragment;

import android.widget.TextView;

import com.media.zatashima.studio.view.listener.NumberPairListener;

class DrawingRangeListener implements NumberPairListener {
    final EditFragment host;
    final TextView startLabel;
    final TextView endLabel;

    DrawingRangeListener(EditFragment host, TextView startLabel, TextView endLabel) {
        this.host = host;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
    }

    @Override
    public void onRangeChanged(Number first, Number second) {
        startLabel.setText(String.valueOf(first));
        endLabel.setText(String.valueOf(second));
        // The labels show the values as received, but each id is that value minus one, so a picked
        // range of 1 to 5 becomes ids 0 to 4.
        host.animateWidget.setStartDrawingId(first.intValue() - 1);
        host.animateWidget.setEndDrawingId(second.intValue() - 1);
        // applyRange runs after both setters, so the widget sees the new start and end together.
        host.animateWidget.applyRange();
    }
}
