package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the first selected item through the Tumblr package.
 */
class GifTumblrShareClickListener implements View.OnClickListener {
    final GifShareFragment fragment;

    GifTumblrShareClickListener(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty selectedUris list throws here.
        AppUtils.shareToPackage(this.fragment.getActivity(), "com.tumblr", (Uri) this.fragment.selectedUris.get(0), 0);
    }
}
