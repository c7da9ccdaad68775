/*
 * Button handler that closes its dialog and passes the stored source path and size to
 * DialogController.showCompressDialog, together with a new GIF output path in AppUtils.savePath.
 */
package com.media.zatashima.studio.controller;

import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class GifExportClickListener implements View.OnClickListener
{
  final DialogController owner;
  final androidx.appcompat.app.AlertDialog dialog;
  final String path;
  final int width;
  final int height;

  GifExportClickListener(DialogController owner, androidx.appcompat.app.AlertDialog dialog, String path, int width, int height)
  {
    this.owner = owner;
    this.dialog = dialog;
    this.path = path;
    this.width = width;
    this.height = height;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    // The file name comes from AppUtils.getTimestamp(), giving savePath/<timestamp>.gif.
    String gifPath = AppUtils.savePath + '/' + AppUtils.getTimestamp() + ".gif";
    this.owner.showCompressDialog(this.path, gifPath, false, null, this.width, this.height);
  }
}
