package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.video.util.TimeFormatter;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

/**
 * Scrubs the video while the seek bar is dragged.
 */
class SeekBarChangeListener implements DiscreteSeekBar.OnProgressChangeListener{

    final ShareVideoFragment owner;

    SeekBarChangeListener(ShareVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        // Remembers whether it was playing before pausing, for the end of the drag.
        owner.isLoaded = owner.videoView.isPlaying();
        owner.videoView.pause();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes are ignored, so playback updates do not seek back.
        if (fromUser) {
            owner.countText.setText(TimeFormatter.format((long) progress));
            owner.seekVideo(progress);
        }
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // Playback restarts only if it was playing when the drag started.
        if (owner.isLoaded) {
            owner.videoView.start();
        }
    }
}
