/*
 * Decodes a GIF file into a GifDrawable on a background thread and stores it in owner.gifHelper.
 * Back on the main thread, it shows the drawable in the given view, starts playback and installs a
 * play/pause tap handler. owner.gifHelper is shared with PlayPauseClickListener, which reads it
 * again on each tap.
 */
package com.media.zatashima.studio.controller;

import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class GifLoadTask extends AsyncTask<Void, Void, Void>
{
  final DialogController owner;
  final String path;
  final GifImageView gifView;

  GifLoadTask(DialogController owner, String path, GifImageView gifView)
  {
    this.owner = owner;
    this.path = path;
    this.gifView = gifView;
  }

  protected Void doInBackground(Void... voids)
  {
    try
    {
      this.owner.gifHelper = new GifDrawable(this.path);
    }
    catch (IOException ex) {
      // On a read failure, gifHelper keeps whatever it held before, and onPostExecute then checks
      // that value.
      ex.printStackTrace();
    }
    return null;
  }

  protected void onPostExecute(Void unused)
  {
    super.onPostExecute(unused);
    // Shows the GIF only when loaded and not recycled; otherwise the view is hidden.
    if ((this.owner.gifHelper != null) && (!this.owner.gifHelper.isRecycled())) {
      this.gifView.setImageDrawable(this.owner.gifHelper);
      this.gifView.setVisibility(View.VISIBLE);
      this.gifView.setOnClickListener(new PlayPauseClickListener(this));
      this.owner.gifHelper.start();
    }
    else {
      this.gifView.setVisibility(View.GONE);
    }
  }
}
