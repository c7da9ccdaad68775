package com.media.zatashima.studio.video.listener;

import com.media.zatashima.studio.video.widget.RangeSeekBarView;

/**
 * Hears the thumbs of a RangeSeekBarView. thumb is 0 for the left and 1 for the right thumb; value
 * is the thumb position in the units given to setMaxValue.
 */
public interface RangeSeekListener {
    // A thumb was touched.
    void onRangeStarted(RangeSeekBarView view, int thumb, float value);

    // A drag ended at value.
    void onRangeMoved(RangeSeekBarView view, int thumb, float value);

    // The thumb was let go and the bar is at rest.
    void onRangeIdle(RangeSeekBarView view, int thumb, float value);

    // The thumb is being dragged through value.
    void onRangeLabelUpdated(RangeSeekBarView view, int thumb, float value);
}
