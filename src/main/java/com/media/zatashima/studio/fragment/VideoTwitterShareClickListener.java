/*
 * Click handler for a share button: AppUtils.shareToPackage receives the owning fragment's
 * activity, a fixed package and type 1 (video/mp4), and opens the store page when that app is
 * missing.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the first selected item to the Twitter app.
 */
class VideoTwitterShareClickListener implements View.OnClickListener{

    final ShareVideoFragment owner;

    VideoTwitterShareClickListener(ShareVideoFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Assumes selectedUris holds at least one item; an empty list throws here.
        AppUtils.shareToPackage(owner.getActivity(), "com.twitter.android", owner.selectedUris.get(0), 1);
    }
}
