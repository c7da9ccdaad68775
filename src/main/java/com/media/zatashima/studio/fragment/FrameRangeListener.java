/*
 * Copies a range picker's values into the host's frameStartText and frameEndText and sets the
 * widget's frame indices from them before calling applyRange.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.view.listener.NumberPairListener;

class FrameRangeListener implements NumberPairListener {
    final EditFragment host;

    FrameRangeListener(EditFragment host) {
        this.host = host;
    }

    @Override
    public void onRangeChanged(Number first, Number second) {
        host.frameStartText.setText(String.valueOf(first));
        host.frameEndText.setText(String.valueOf(second));
        // Each index is the shown value minus one, so a range of 3 to 10 becomes indices 2 to 9;
        // both are set before applyRange.
        host.animateWidget.setStartFrameIdx(first.intValue() - 1);
        host.animateWidget.setEndFrameIdx(second.intValue() - 1);
        host.animateWidget.applyRange();
    }
}
