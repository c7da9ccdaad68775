/*
 * Keeps EditFragment's frame range in step with a two-thumb range seek bar. Thumb 0 sets the start
 * and thumb 1 the end; each position is mapped to a frame index by positionToIndex and shown
 * counting from 1. Playback stops when a drag starts and restarts after each move if it was
 * playing.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.video.listener.RangeSeekListener;
import com.media.zatashima.studio.video.widget.RangeSeekBarView;

class RangeSeekBarListener implements RangeSeekListener {
    final EditFragment owner;

    RangeSeekBarListener(EditFragment msz) {
        owner = msz;
    }

    @Override
    public void onRangeMoved(RangeSeekBarView thumb, int which, float ratio) {
        // The ratio is truncated before mapping, so 3.7 is passed as 3.
        int index = owner.positionToIndex((int) ratio);
        if(owner.controlSeekbar != null) {
            if (which == 0) {
                owner.currentCountText.setText(String.valueOf(index + 1));
                owner.controlSeekbar.setMin(index + 1);
                owner.animateWidget.setStartIdx(index);
            } else {
                owner.controlSeekbar.setMax(index + 1);
                owner.animateWidget.setEndIdx(index);
                owner.totalCountText.setText(String.valueOf(index + 1));
            }
        }

        owner.animateWidget.refresh();
        // Only the moved thumb's value is passed; the other is -1, e.g. moving thumb 1 to index 9
        // calls updateControlBar(-1, 10).
        owner.updateControlBar(which == 0 ? index +1 : -1, which == 1? index + 1 : -1);
        if (owner.wasPlaying) {
            owner.animateWidget.startPlayback();
        }
    }

    @Override
    public void onRangeStarted(RangeSeekBarView rangeSeekBarView, int which, float ratio) {
        // Records whether playback was running so onRangeMoved can restart it.
        owner.wasPlaying = owner.animateWidget.isPlaying();
        owner.animateWidget.stopPlayback();
    }

    @Override
    public void onRangeIdle(RangeSeekBarView rangeSeekBarView, int which, float ratio) {

    }

    @Override
    public void onRangeLabelUpdated(RangeSeekBarView rangeSeekBarView, int which, float ratio) {
        int index = owner.positionToIndex((int) ratio);
        if(which == 0) {
            owner.countText.setText(String.valueOf(index +1));
            owner.currentCountText.setText(String.valueOf(index + 1));
        } else {
            owner.totalText.setText(String.valueOf(index +1));
            owner.totalCountText.setText(String.valueOf(index + 1));
        }
    }
}
