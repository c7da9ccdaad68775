/*
 * Button handler that dismisses its dialog and then reports option 0 to the
 * DialogController.OptionListener it was given.
 */
package com.media.zatashima.studio.controller;

import android.view.View;

class OptionZeroClickListener implements View.OnClickListener
{
  final DialogController owner;
  final androidx.appcompat.app.AlertDialog dialog;
  final DialogController.OptionListener listener;

  OptionZeroClickListener(DialogController owner, androidx.appcompat.app.AlertDialog dialog, DialogController.OptionListener listener)
  {
    this.owner = owner;
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    // The sibling option click listeners differ only in this number, which runs from 0 to 4.
    this.listener.onOptionSelected(0);
  }
}
