/*
 * Forwards every click on the views it is set on to the studio activity's action bar handler,
 * passing along the clicked view.
 */
package com.media.zatashima.studio;

import android.view.View;

class StudioActivityClickListener implements View.OnClickListener {
    final StudioActivity activity;

    StudioActivityClickListener(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarClick(v);
    }
}
