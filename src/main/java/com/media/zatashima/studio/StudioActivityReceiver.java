/*
 * On each broadcast, checks connectivity with the activity as context and updates the studio's ads
 * to match.
 */
package com.media.zatashima.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

class StudioActivityReceiver extends BroadcastReceiver {
    final StudioActivity activity;

    StudioActivityReceiver(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateAds(AppUtils.isNetworkConnected(activity));
    }
}
