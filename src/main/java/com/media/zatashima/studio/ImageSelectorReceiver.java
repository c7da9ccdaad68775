/*
 * On each broadcast it receives, reads the network state and passes it to the image selector's ad
 * loading.
 */
package com.media.zatashima.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

class ImageSelectorReceiver extends BroadcastReceiver {
    final ImageSelectorActivity activity;

    ImageSelectorReceiver(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadAds(AppUtils.isNetworkConnected(context));
    }
}
