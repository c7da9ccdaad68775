/*
 * Sends the image Uri at the owner's currently selected pager position to one fixed target package
 * through AppUtils.shareToPackage.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class MessengerShareListener implements View.OnClickListener {
    final ShareImageFragment owner;

    MessengerShareListener(ShareImageFragment msz) {
        owner = msz;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareToPackage(owner.getActivity(), "com.facebook.orca", (Uri) owner.imageUris.get(owner.viewPager.getSelectedPosition()), 2);
    }
}
