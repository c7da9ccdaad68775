/*
 * Click handler: AppUtils.shareToPackage gets the owning fragment's activity, a fixed package and
 * type 1, so the share intent is typed video/mp4 and a missing app leads to its store page.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class VideoMessengerShareListener implements View.OnClickListener {
    final ShareVideoFragment owner;

    VideoMessengerShareListener(ShareVideoFragment shareVideoFragment) {
        this.owner = shareVideoFragment;
    }

    @Override
    public void onClick(View view) {
        // Shares the first selected URI to Messenger; an empty list throws.
        AppUtils.shareToPackage(this.owner.getActivity(), "com.facebook.orca", (Uri) this.owner.selectedUris.get(0), 1);
    }
}
