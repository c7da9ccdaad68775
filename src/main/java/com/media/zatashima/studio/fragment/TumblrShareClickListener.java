/*
 * Shares the image at the pager's selected position by passing its URI and the package name below
 * to AppUtils.shareToPackage.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class TumblrShareClickListener implements View.OnClickListener {

    private final ShareImageFragment fragment;

    TumblrShareClickListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The selected position indexes imageUris directly, so it must lie within that list.
        AppUtils.shareToPackage(fragment.getActivity(), "com.tumblr",
                (Uri) fragment.imageUris.get(fragment.viewPager.getSelectedPosition()), 2);
    }
}
