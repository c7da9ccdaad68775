/*
 * Once the media player is prepared, sets up the share fragment's video size, controls and
 * details, then stops playback at the start. It then dismisses the loading dialog and fades the
 * video view in.
 */
package com.media.zatashima.studio.fragment;

import android.media.MediaPlayer;

import org.pkgit.app.asb_a.R;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ShareVideoFragment owner;

    VideoPreparedListener(ShareVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        owner.setupVideoSize(mediaPlayer);
        owner.updateControls();
        owner.showDetails();
        // Seeking to 0 and then pausing leaves the video stopped at its start, and updatePlayIcon
        // comes after the pause so the icon matches that state.
        owner.seekVideo(0L);
        owner.videoView.pause();
        owner.updatePlayIcon();
        owner.loadingDialog.dismiss();
        // The view fades to full opacity over the short_animation_open duration.
        owner.videoView.animate().setDuration(owner.getResources()
                .getInteger(R.integer.short_animation_open)).alpha(1).start();
    }
}
