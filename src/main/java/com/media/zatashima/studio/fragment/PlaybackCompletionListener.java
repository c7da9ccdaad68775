/*
 * When media playback finishes, calls ShareVideoFragment.replay().
 */
package com.media.zatashima.studio.fragment;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final ShareVideoFragment fragment;

    PlaybackCompletionListener(ShareVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        fragment.replay();
    }
}
