/*
 * Positive-button handler for the export settings dialog. It turns the seek bar percentage into an
 * even output size, reads the quality, format and loop choices from the dialog views, and prepares
 * the output folder. It then passes all of this to ExportController.process, along with the
 * frames, bitmaps, points, paths and transform captured at construction. The captured values are
 * fixed when the dialog is built; only the views are read at click time.
 */
package com.media.zatashima.studio.controller;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

class ProcessDialogClickListener implements DialogInterface.OnClickListener
{
  final DialogController owner;
  final DiscreteSeekBar seekBar;
  final int baseWidth;
  final int baseHeight;
  final RadioGroup qualityGroup;
  final RadioGroup outputGroup;
  final CheckBox checkBox;
  final ArrayList items;
  final int count;
  final int frameCount;
  final Bitmap firstBitmap;
  final Bitmap secondBitmap;
  final Bitmap thirdBitmap;
  final Bitmap fourthBitmap;
  final Point pointA;
  final Point pointB;
  final Point pointC;
  final Point pointD;
  final ArrayList paths;
  final float[] matrix;
  final float scale;
  final int rotation;
  final boolean smooth;

  ProcessDialogClickListener(DialogController owner, DiscreteSeekBar seekBar, int baseWidth, int baseHeight, RadioGroup qualityGroup, RadioGroup outputGroup, CheckBox checkBox, ArrayList items, int count, int frameCount, Bitmap firstBitmap, Bitmap secondBitmap, Bitmap thirdBitmap, Bitmap fourthBitmap, Point pointA, Point pointB, Point pointC, Point pointD, ArrayList paths, float[] matrix, float scale, int rotation, boolean smooth)
  {
    this.owner = owner;
    this.seekBar = seekBar;
    this.baseWidth = baseWidth;
    this.baseHeight = baseHeight;
    this.qualityGroup = qualityGroup;
    this.outputGroup = outputGroup;
    this.checkBox = checkBox;
    this.items = items;
    this.count = count;
    this.frameCount = frameCount;
    this.firstBitmap = firstBitmap;
    this.secondBitmap = secondBitmap;
    this.thirdBitmap = thirdBitmap;
    this.fourthBitmap = fourthBitmap;
    this.pointA = pointA;
    this.pointB = pointB;
    this.pointC = pointC;
    this.pointD = pointD;
    this.paths = paths;
    this.matrix = matrix;
    this.scale = scale;
    this.rotation = rotation;
    this.smooth = smooth;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i)
  {
    // Progress is a percentage. For example, a base of 250x150 at 50 gives 125x75, which the odd
    // checks below lower to 124x74.
    float ratio = this.seekBar.getProgress() / 100F;
    int scaledw = (int) (this.baseWidth * ratio);
    int scaledh = (int) (this.baseHeight * ratio);
    if (scaledh % 2 == 1) scaledh--;
    if (scaledw % 2 == 1) scaledw--;
    int quality = this.owner.getQualityFactor(this.qualityGroup.getCheckedRadioButtonId());
    // Only save_as_gif selects GIF output; any other checked id, or no selection, produces MP4.
    boolean isGif = (this.outputGroup.getCheckedRadioButtonId() == R.id.save_as_gif);
    boolean asLoop = this.checkBox.isChecked();
    // GIF output goes to AppUtils.savePath and MP4 output goes to the Movies folder of external
    // storage.
    String folder = isGif ? AppUtils.savePath : Environment.getExternalStorageDirectory().getAbsolutePath() + '/' + Environment.DIRECTORY_MOVIES;
    File outputParent = new File(folder);
    // mkdir is tried when the folder is missing or a plain file has its name; it creates only the
    // last directory level.
    if ((outputParent.isFile()) || (!outputParent.exists())) {
      outputParent.mkdir();
    }
    // The file is named by the current timestamp, for example <folder>/<timestamp>.mp4.
    String outputPath = folder + '/' + AppUtils.getTimestamp() + (isGif ? ".gif" : ".mp4");
    ExportController.process(this.owner.context, this.items, this.count, this.frameCount, outputPath, this.firstBitmap, this.secondBitmap, this.thirdBitmap, this.fourthBitmap, this.pointA, this.pointB, this.pointC, this.pointD, this.paths, this.matrix, quality, scaledw, scaledh, 256, this.scale, this.rotation, asLoop, isGif, this.smooth);
  }
}
