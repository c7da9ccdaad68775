/*
 * Forwards every click on the views it is set on to the crop activity's action bar handler,
 * passing along the clicked view.
 */
package com.media.zatashima.studio;

import android.view.View;

class CropActivityClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropActivityClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarClick(v);
    }
}
