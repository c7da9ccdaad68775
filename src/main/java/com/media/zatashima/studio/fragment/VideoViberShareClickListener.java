/*
 * Click handler that keeps its ShareVideoFragment and, per click, asks AppUtils.shareToPackage for
 * a video/mp4 share (type 1) aimed at a single fixed package.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class VideoViberShareClickListener implements View.OnClickListener {

    final ShareVideoFragment owner;

    VideoViberShareClickListener(ShareVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Shares only the first URI; an empty list throws here.
        AppUtils.shareToPackage(owner.getActivity(), "com.viber.voip", (Uri) owner.selectedUris.get(0), 1);
    }
}
