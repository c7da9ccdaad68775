package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the image at the pager's current position to the Viber app package.
 */
class ShareViberListener implements View.OnClickListener {

    private final ShareImageFragment fragment;

    ShareViberListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareToPackage(fragment.getActivity(), "com.viber.voip",
                (Uri) fragment.imageUris.get(fragment.viewPager.getSelectedPosition()), 2);
    }
}
