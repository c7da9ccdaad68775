/*
 * Writes the bar's current value as text into label on every change, whether it came from the user
 * or was set in code; the touch start and stop callbacks do nothing.
 */
package com.media.zatashima.studio.controller;

import android.widget.TextView;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

/**
 * Shows the compress dialog's quality level next to its bar while it moves.
 */
class CompressLevelListener implements DiscreteSeekBar.OnProgressChangeListener {
    final DialogController owner;
    final TextView label;

    CompressLevelListener(DialogController owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // The raw bar value is shown, so the label follows whatever range the bar is given.
        label.setText(String.valueOf(value));
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
