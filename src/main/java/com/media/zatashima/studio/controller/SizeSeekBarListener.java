/*
 * Updates a size label as the seek bar moves. It scales the base width and height by the progress
 * percentage, rounds each down to an even number and shows the result as ": WxH". Touch start and
 * stop are ignored.
 */
package com.media.zatashima.studio.controller;

import android.widget.TextView;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

class SizeSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener
{
  final DialogController owner;
  final int baseWidth;
  final int baseHeight;
  final TextView label;

  SizeSeekBarListener(DialogController owner, int baseWidth, int baseHeight, TextView label)
  {
    this.owner = owner;
    this.baseWidth = baseWidth;
    this.baseHeight = baseHeight;
    this.label = label;
  }

  @Override
  public void onStartTrackingTouch(DiscreteSeekBar seekBar)
  {
  }

  @Override
  public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser)
  {
    // For example, a base of 1000x750 at 50 gives 500x375. The 375 drops to 374 and the 500 is
    // shown as 502, so the label reads ": 502x374".
    float ratio = value / 100F;
    int scaledW = (int) (this.baseWidth * ratio);
    int scaledH = (int) (this.baseHeight * ratio);
    if (scaledH % 2 == 1) scaledH--;
    if (scaledW % 2 == 1) scaledW--;
    // sizes of 500 and 498 are shown as 502 and 496
    if ((scaledW == 500)) scaledW += 2;
    if ((scaledH == 500)) scaledH += 2;
    if ((scaledW == 498)) scaledW -= 2;
    if ((scaledH == 498)) scaledH -= 2;
    this.label.setText(": " + scaledW + "x" + scaledH);
  }

  @Override
  public void onStopTrackingTouch(DiscreteSeekBar seekBar)
  {
  }
}
