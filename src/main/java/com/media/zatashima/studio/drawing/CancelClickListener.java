package com.media.zatashima.studio.drawing;

import android.view.View;

/**
 * The cancel button: leaves without a result.
 */
class CancelClickListener implements View.OnClickListener {
    final DrawingActivity activity;

    CancelClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarClick(v);
    }
}
