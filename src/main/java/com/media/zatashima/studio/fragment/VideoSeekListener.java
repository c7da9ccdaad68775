/*
 * Turns a slider into a per-frame delay for QuickEditFragment's GIF, setting the playback speed
 * and a label with total duration and frames per second; auto-play pauses while the slider is
 * dragged.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.video.util.TimeFormatter;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import org.pkgit.app.asb_a.R;

class VideoSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final QuickEditFragment owner;

    VideoSeekListener(QuickEditFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar sb) {
        if ((owner.playing)) {
            // On release during playback, the drawable jumps to the frame recorded at
            // selectedIndex before play messages resume.
            owner.gifDrawable.seekToFrame(owner.frameIndexes.get(owner.selectedIndex));
            owner.playHandler.sendEmptyMessage(QuickEditFragment.playMessage);
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        if (owner.gifDrawable == null || owner.gifDrawable.isRecycled()) return;

        // A value of 0 means the drawable's average frame delay has not been cached yet: a 2000 ms
        // GIF with 20 frames gives 100.
        if (owner.initialProgress == 0) {
            owner.initialProgress = owner.gifDrawable.getDuration() / owner.gifDrawable.getNumberOfFrames();
        }

        // Slider units are tens of milliseconds: a value of 5 gives 50 ms, a rate of 100/50 = 2
        // (twice the original speed), a total of 50 * 20 = 1000 ms and 1000/50 = 20.00 f/s.
        progress *= 10;
        float rate = owner.initialProgress / progress;
        owner.gifDrawable.setSpeed(rate);
        String duration = TimeFormatter.format(progress * owner.gifDrawable.getNumberOfFrames());

        owner.speedCountText.setText(owner.getString(R.string.detail_duration) + " " + duration + " - " +
                progress + "ms" + "(" + String.format("%.2f", 1000f / progress) + "f/s)");
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar sb) {
        if (owner.playing && owner.playHandler.hasMessages(QuickEditFragment.playMessage)) {
            owner.playHandler.removeMessages(QuickEditFragment.playMessage);
        }
    }
}
