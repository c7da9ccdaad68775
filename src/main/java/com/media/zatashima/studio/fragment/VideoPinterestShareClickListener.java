/*
 * Click handler that passes the owning fragment's URI to AppUtils.shareToPackage with type 0, so
 * the share intent is typed image/gif rather than video/mp4.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the first selected item to the Pinterest app; needs a non-empty selectedUris.
 */
class VideoPinterestShareClickListener implements View.OnClickListener{

    final ShareVideoFragment owner;

    VideoPinterestShareClickListener(ShareVideoFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.shareToPackage(owner.getActivity(), "com.pinterest", owner.selectedUris.get(0), 0);
    }
}
