/*
 * On click, shares the image on the pager's current page with the app package named in the call,
 * through AppUtils.shareToPackage.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class FacebookShareClickListener implements View.OnClickListener {
    final ShareImageFragment owner;

    FacebookShareClickListener(ShareImageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The pager's selected position indexes imageUris directly, so the list needs one Uri per
        // page, in page order.
        AppUtils.shareToPackage(owner.getActivity(), "com.facebook.katana",
                (Uri) owner.imageUris.get(owner.viewPager.getSelectedPosition()),
                2);
    }
}
