/*
 * Forwards every click on a view it is attached to into CropActivity.onActionBarClick, passing the
 * clicked view unchanged.
 */
package com.media.zatashima.studio;

import android.view.View;

class CropClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropClickListener(CropActivity cropActivity) {
        this.activity = cropActivity;
    }

    public void onClick(View view) {
        this.activity.onActionBarClick(view);
    }
}
