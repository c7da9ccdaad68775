package com.media.zatashima.studio.controller;

import android.widget.TextView;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

/**
 * Seek bar listener that shows the output size for a scale percentage; only progress changes
 * update the label, and touch start and stop do nothing.
 */
class ResolutionLabelListener implements DiscreteSeekBar.OnProgressChangeListener {

    final DialogController owner;

    final int width;
    final int height;

    final TextView label;

    ResolutionLabelListener(DialogController owner, int width, int height, TextView label) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        float scale = progress / 100.0f;
        // Adding 0.5 before truncating rounds to the nearest pixel. For 1080x1920 at 33%, 356.4
        // becomes 356 and 633.6 becomes 634, so the label reads ": 356x634".
        int outWidth = (int)(width * scale + 0.5f);
        int outHeight = (int)(height * scale + 0.5f);

        label.setText(": " + outWidth + "x" + outHeight);
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }
}
