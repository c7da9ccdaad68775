/*
 * Passes each broadcast it receives to TrimmerActivity.setupAds with the current network state, so
 * the banner loads once connected and hides when the connection is lost.
 */
package com.media.zatashima.studio.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

class ConnectivityReceiver extends BroadcastReceiver {
    final TrimmerActivity activity;

    ConnectivityReceiver(TrimmerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.setupAds(AppUtils.isNetworkConnected(this.activity));
    }
}
