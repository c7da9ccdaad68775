/*
 * On each broadcast it receives, checks whether the device is online and passes the answer to the
 * export activity's ad setup.
 */
package com.media.zatashima.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

class ExportImageReceiver extends BroadcastReceiver {
    final ExportImageActivity activity;

    ExportImageReceiver(ExportImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setupAds(AppUtils.isNetworkConnected(context));
    }
}
