package com.media.zatashima.studio.drawing;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

/**
 * The pen size bar: sets the pen's size and shows the number.
 */
class PenSizeListener implements DiscreteSeekBar.OnProgressChangeListener {
    final DrawingActivity activity;

    PenSizeListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        activity.paintView.setStrokeWidth(value);
        if (activity.paintSizeText != null) {
            activity.paintSizeText.setText(String.valueOf(value));
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
