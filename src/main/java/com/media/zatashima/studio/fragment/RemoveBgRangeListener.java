/*
 * Shows a range picker's two values in two labels and passes them to the host's animateWidget as
 * the background-removal start and end ids, then calls applyRange.
 */
package com.media.zatashima.studio.fragment;

import android.widget.TextView;

import com.media.zatashima.studio.view.listener.NumberPairListener;

class RemoveBgRangeListener implements NumberPairListener {
    final EditFragment host;
    final TextView startLabel;
    final TextView endLabel;

    RemoveBgRangeListener(EditFragment host, TextView startLabel, TextView endLabel) {
        this.host = host;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
    }

    @Override
    public void onRangeChanged(Number first, Number second) {
        startLabel.setText(String.valueOf(first));
        endLabel.setText(String.valueOf(second));
        // Each id is the shown value minus one, so a range of 2 to 6 gives ids 1 to 5; applyRange
        // runs only after both are set.
        host.animateWidget.setStartRemoveBgId(first.intValue() - 1);
        host.animateWidget.setEndRemoveBgId(second.intValue() - 1);
        host.animateWidget.applyRange();
    }
}
