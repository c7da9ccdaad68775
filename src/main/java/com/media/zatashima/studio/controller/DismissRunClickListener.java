/*
 * Button handler that closes the dialog and then runs the supplied Runnable, so the action starts
 * with the dialog already dismissed.
 */
package com.media.zatashima.studio.controller;

import android.view.View;

class DismissRunClickListener implements View.OnClickListener
{
  final DialogController owner;
  final androidx.appcompat.app.AlertDialog dialog;
  final Runnable action;

  DismissRunClickListener(DialogController owner, androidx.appcompat.app.AlertDialog dialog, Runnable action)
  {
    this.owner = owner;
    this.dialog = dialog;
    this.action = action;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    this.action.run();
  }
}
