/*
 * Lets the seek bar set the frame delay of EditFragment's animation widget, pausing playback while
 * the thumb is dragged and resuming afterwards if it was playing.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.video.util.TimeFormatter;
import com.media.zatashima.studio.view.GLAnimateWidget;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import org.pkgit.app.asb_a.R;

class DurationSeekListener implements DiscreteSeekBar.OnProgressChangeListener {
    final EditFragment owner;

    DurationSeekListener(EditFragment owner2) {
        this.owner = owner2;
    }

    /**
     * Progress counts 10 ms steps. At i = 5 the delay is 50 ms, a span of endIdx - startIdx = 12
     * frames lasts 600 ms, and the rate reads 100 / 5 = 20.00 f/s. At i = 0 the float division
     * gives Infinity.
     */
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean z) {
        GLAnimateWidget widget = this.owner.animateWidget;
        widget.setDuration(i * 10);
        String duration = TimeFormatter.formatDuration((long) (i * 10 * (this.owner.animateWidget.getEndIdx() - this.owner.animateWidget.getStartIdx())));
        // %.2f uses the default locale, so the decimal separator can differ between devices.
        this.owner.durationText.setText(this.owner.getString(R.string.detail_duration) + " " + duration + " - " + (i * 10) + "ms(" + String.format("%.2f", Float.valueOf(100.0f / i)) + "f/s)");
    }

    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        if (this.owner.wasPlaying) {
            this.owner.animateWidget.startPlayback();
        }
    }

    /**
     * Records whether the widget was playing before stopping it, so the wasPlaying flag can resume
     * playback when the thumb is let go.
     */
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        this.owner.wasPlaying = this.owner.animateWidget.isPlaying();
        this.owner.animateWidget.stopPlayback();
    }
}
