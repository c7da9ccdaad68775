/*
 * On each connectivity broadcast, re-checks whether the network is up and passes the result to
 * FileChooserActivity.loadAds, so the ads follow network changes.
 */
package com.media.zatashima.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

class FileChooserConnectivityReceiver extends BroadcastReceiver {
    final FileChooserActivity activity;

    FileChooserConnectivityReceiver(FileChooserActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        boolean hasNetwork = AppUtils.isNetworkConnected(activity);
        activity.loadAds(hasNetwork);
    }
}
