/*
 * Button handler that closes its dialog and counts the frames of the source GIF. It passes that
 * count to ExportController.exportToVideo with a timestamped .mp4 path under the external storage
 * Movies folder.
 */
package com.media.zatashima.studio.controller;

import android.os.Environment;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

class Mp4ExportClickListener implements View.OnClickListener
{
  final DialogController owner;
  final androidx.appcompat.app.AlertDialog dialog;
  final String sourcePath;

  Mp4ExportClickListener(DialogController owner, androidx.appcompat.app.AlertDialog dialog, String sourcePath)
  {
    this.owner = owner;
    this.dialog = dialog;
    this.sourcePath = sourcePath;
  }

  @Override
  public void onClick(View v)
  {
    this.dialog.dismiss();
    File folder = new File(Environment.DIRECTORY_MOVIES);
    if (!folder.exists() || (folder.isFile()))
      folder.mkdir();
    // The count stays -1 when the GIF cannot be opened, and that value is passed on unchanged.
    int frameCount = -1;
    try {
      GifDrawable gifDrawable = new GifDrawable(this.sourcePath);
      frameCount = gifDrawable.getNumberOfFrames();
      // The drawable is recycled right away because only its frame count is needed, which frees
      // its decoded buffers.
      gifDrawable.recycle();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + '/' + Environment.DIRECTORY_MOVIES;
    File outFolder = new File(path);
    // mkdir creates only the Movies directory itself, not any missing parent directories.
    if ((outFolder.isFile()) || (!outFolder.exists()))
      outFolder.mkdir();
    String outputPath = path + '/' + AppUtils.getTimestamp() + ".mp4";
    ExportController.exportToVideo(this.owner.context, this.sourcePath, outputPath, frameCount, null);
  }
}
