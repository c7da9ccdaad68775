/*
 * Click handler for the ad dialog's container that opens the app's market page from the dialog's
 * host activity.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class AdsClickListener implements View.OnClickListener {
    final AdDialogFragment fragment;

    AdsClickListener(AdDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openMarketPage(this.fragment.getActivity());
    }
}
