/*
 * On each broadcast, checks connectivity using the activity as context and hands the result,
 * together with this activity, to the static refreshAds.
 */
package com.media.zatashima.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

class SettingActivityReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    SettingActivityReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SettingActivity.refreshAds(activity, AppUtils.isNetworkConnected(activity));
    }
}
