/*
 * Runnable that writes the given text into ExportController's shared progress dialog, adding a
 * percent suffix when the text is a number.
 */
package com.media.zatashima.studio.controller;

import com.media.zatashima.studio.StudioActivity;

import org.pkgit.app.asb_a.R;

final class ProgressPostRunnable implements Runnable
{
  final String text;

  ProgressPostRunnable(String text)
  {
    this.text = text;
  }

  public void run()
  {
    // For the text "42", the dialog shows "42% " followed by the processing string. Text such as
    // "Saving" is shown unchanged, and trimming affects only the number test.
    String percent = "% " + StudioActivity.getInstance().getResources().getString(R.string.processing);
    // Skips the update when the dialog is missing or not showing.
    if ((ExportController.progressDialog != null) && (ExportController.progressDialog.isShowing()))
      ExportController.progressDialog.setProgressText(this.text + (this.text.trim().matches("[0-9]+") ? percent : ""));
  }
}
