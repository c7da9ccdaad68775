/*
 * Broadcast receiver that handles every intent it gets the same way. It asks AppUtils whether a
 * network is connected and passes that boolean to the activity's setupAds.
 */
package com.media.zatashima.studio.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Reapplies the selector's ad setup on every connectivity change.
 */
class SelectorConnectivityReceiver extends BroadcastReceiver {
    final VideoSelectorActivity activity;

    SelectorConnectivityReceiver(VideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setupAds(AppUtils.isNetworkConnected(context));
    }
}
