/*
 * Keeps the share screen's time label and seek bar in step with the video position. A message with
 * what 1 reposts itself every 50 ms while the video plays. Any other what, or a stopped video,
 * refreshes once and clears the owner's playbackHandler queue.
 */
package com.media.zatashima.studio.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.media.zatashima.studio.video.util.TimeFormatter;

class PlaybackProgressHandler extends Handler {
    final ShareVideoFragment owner;

    PlaybackProgressHandler(ShareVideoFragment shareVideoFragment, Looper looper) {
        super(looper);
        this.owner = shareVideoFragment;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // Position is in milliseconds, so 12345 ms shows formatSeconds(12), while the seek bar
            // receives the raw 12345.
            this.owner.countText.setText(TimeFormatter.formatSeconds(this.owner.videoView.getCurrentPosition() / 1000));
            this.owner.controlSeekBar.setProgress(this.owner.videoView.getCurrentPosition());
            if (message.what == 1 && this.owner.videoView.isPlaying()) {
                this.owner.playbackHandler.sendEmptyMessageDelayed(1, 50);
            } else {
                this.owner.playbackHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }
}
