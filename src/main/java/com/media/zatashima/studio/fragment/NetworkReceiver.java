/*
 * Broadcast receiver for the share screen that runs ad setup again on each broadcast, passing
 * whether the network is currently connected.
 */
package com.media.zatashima.studio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

class NetworkReceiver extends BroadcastReceiver {
    final ShareImageFragment fragment;

    NetworkReceiver(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        this.fragment.setupAds(AppUtils.isNetworkConnected(this.fragment.getActivity()));
    }
}
