package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the image at the pager's current position to the Snapchat app package.
 */
class ShareSnapchatListener implements View.OnClickListener {

    private final ShareImageFragment fragment;

    ShareSnapchatListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareToPackage(fragment.getActivity(), "com.snapchat.android",
                (Uri) fragment.imageUris.get(fragment.viewPager.getSelectedPosition()), 2);
    }
}
