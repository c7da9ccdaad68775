package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the first selected item through the Facebook Messenger package.
 */
class GifFacebookShareClickListener implements View.OnClickListener {
    final GifShareFragment fragment;

    GifFacebookShareClickListener(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty selectedUris list throws here.
        AppUtils.shareToPackage(this.fragment.getActivity(), "com.facebook.orca", (Uri) this.fragment.selectedUris.get(0), 0);
    }
}
