/*
 * Click handler that passes the owning fragment's activity and URI to AppUtils.shareToPackage as
 * type 1, so the intent goes out as video/mp4 to one fixed package.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares only the first selected URI to Snapchat; an empty list throws.
 */
class VideoSnapchatShareClickListener implements View.OnClickListener {

    final ShareVideoFragment owner;

    VideoSnapchatShareClickListener(ShareVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.shareToPackage(owner.getActivity(), "com.snapchat.android", (Uri) owner.selectedUris.get(0), 1);
    }
}
