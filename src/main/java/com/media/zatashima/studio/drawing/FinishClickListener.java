package com.media.zatashima.studio.drawing;

import android.view.View;

/**
 * The done button: saves the drawing for the editor.
 */
class FinishClickListener implements View.OnClickListener {
    final DrawingActivity activity;

    FinishClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarClick(v);
    }
}
