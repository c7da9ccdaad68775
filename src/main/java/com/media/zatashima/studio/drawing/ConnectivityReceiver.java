package com.media.zatashima.studio.drawing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Network changes reload or hide the banner.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final DrawingActivity activity;

    ConnectivityReceiver(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateAds(AppUtils.isNetworkConnected(context));
    }
}
