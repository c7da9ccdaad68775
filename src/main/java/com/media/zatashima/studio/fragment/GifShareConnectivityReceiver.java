package com.media.zatashima.studio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

class GifShareConnectivityReceiver extends BroadcastReceiver {
    final GifShareFragment owner;

    GifShareConnectivityReceiver(GifShareFragment gifShareFragment) {
        this.owner = gifShareFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each connectivity broadcast recomputes whether ads can load and passes the result on.
        this.owner.updateAds(AppUtils.isNetworkConnected(this.owner.getActivity()));
    }
}
