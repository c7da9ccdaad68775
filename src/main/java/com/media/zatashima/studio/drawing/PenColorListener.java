package com.media.zatashima.studio.drawing;

import android.graphics.Point;

import com.media.zatashima.studio.view.ColorPickerView;

/**
 * A colour picked for the pen: the pen takes it and the swatch shows it.
 */
class PenColorListener implements ColorPickerView.OnColorUpdatedListener {
    final DrawingActivity activity;

    PenColorListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorUpdated(int color, Point point) {
        activity.paintView.setColor(color);
        if (activity.penColorView != null) {
            activity.penColorView.setBackgroundColor(color);
        }
    }
}
