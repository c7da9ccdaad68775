package com.media.zatashima.studio.drawing;

import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

/**
 * The eraser size bar: takes the eraser at that size and shows the number.
 */
class EraserSizeListener implements DiscreteSeekBar.OnProgressChangeListener {
    final DrawingActivity activity;

    EraserSizeListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        activity.paintView.setEraserSize(value);
        if (activity.eraserSizeText != null) {
            activity.eraserSizeText.setText(String.valueOf(value));
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
