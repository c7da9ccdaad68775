/*
 * Each time a broadcast arrives, this re-checks whether the network is connected, using the share
 * fragment's activity, and passes that flag to the fragment's updateAds.
 */
package com.media.zatashima.studio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.zatashima.studio.utils.AppUtils;

/* Network 변경 되었을 때의 처리방법 구현 */
class ConnectivityReceiver extends BroadcastReceiver {
    final ShareVideoFragment fragment;

    ConnectivityReceiver(ShareVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateAds(AppUtils.isNetworkConnected(fragment.getActivity()));
    }
}
