/*
 * Runs when the quick save dialog is confirmed: reads the GIF or MP4 choice, makes the target
 * folder and a timestamped file name, then hands the source path and the settings captured when
 * the dialog was built, plus the owner's current direction, to ExportController.process.
 */
package com.media.zatashima.studio.controller;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;

import org.pkgit.app.asb_a.R;

/**
 * OK of the quick save dialog: re-encodes the source GIF with gifsicle (GIF) or as video frames
 * (MP4) through ExportController.process, in the direction picked in the dialog.
 */
class QuickSaveConfirmListener implements DialogInterface.OnClickListener
{
  final DialogController owner;
  final RadioGroup saveAsGroup;
  final String inputPath;
  final int delay;
  final boolean flipH;
  final boolean flipV;
  final float scale;
  final int rotate;
  /**
   * Read at click time, unlike the other settings, which are fixed when the listener is built.
   */
  final CheckBox compress;
  final int frameCount;

  QuickSaveConfirmListener(DialogController owner, RadioGroup saveAsGroup, String inputPath, int delay, boolean flipH, boolean flipV, float scale, int rotate, CheckBox compress, int frameCount)
  {
    this.owner = owner;
    this.saveAsGroup = saveAsGroup;
    this.inputPath = inputPath;
    this.delay = delay;
    this.flipH = flipH;
    this.flipV = flipV;
    this.scale = scale;
    this.rotate = rotate;
    this.compress = compress;
    this.frameCount = frameCount;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Any checked button other than save_as_gif, or none at all, means MP4.
    boolean isGif = this.saveAsGroup.getCheckedRadioButtonId() == R.id.save_as_gif;
    // GIFs go to AppUtils.savePath, videos to the shared Movies folder on external storage.
    String folder = isGif ? AppUtils.savePath : Environment.getExternalStorageDirectory().getAbsolutePath() + '/' + Environment.DIRECTORY_MOVIES;
    // The result of mkdirs is ignored; it is false both when the folder already exists and when it
    // can't be made.
    new File(folder).mkdirs();
    // A timestamp T gives savePath/T.gif for a GIF or the Movies folder's T.mp4 for a video.
    String outputPath = folder + '/' + AppUtils.getTimestamp() + (isGif ? ".gif" : ".mp4");
    // GIF: gifsicle (level, delay, scale, rotation, flips, direction); MP4: the same into a temporary GIF,
    // then ffmpeg, whose progress counts the frames (frameCount, doubled there for the boomerang).
    ExportController.process(this.owner.context, this.inputPath, outputPath, this.delay, this.flipH, this.flipV, this.scale,
        this.rotate, this.compress.isChecked(), this.owner.directionStatus, isGif, this.frameCount);
  }
}
