/*
 * Share button handler that passes the first of the fragment's selected URIs to
 * AppUtils.shareToPackage, with the Snapchat package as the target.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class SnapchatShareClickListener implements View.OnClickListener {
    final GifShareFragment fragment;

    SnapchatShareClickListener(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.shareToPackage(this.fragment.getActivity(), "com.snapchat.android", (Uri) this.fragment.selectedUris.get(0), 0);
    }
}
