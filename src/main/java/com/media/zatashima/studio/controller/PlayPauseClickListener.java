/*
 * Tap handler that toggles playback of the GIF held in the loading task's owner: it pauses the GIF
 * while it plays and starts it otherwise.
 */
package com.media.zatashima.studio.controller;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener
{
  final GifLoadTask task;

  PlayPauseClickListener(GifLoadTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(View v)
  {
    if (task.owner.gifHelper.isPlaying()) {
      task.owner.gifHelper.pause();
    }
    else {
      task.owner.gifHelper.start();
    }
  }
}
