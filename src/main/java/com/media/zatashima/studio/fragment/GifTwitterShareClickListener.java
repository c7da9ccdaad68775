package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the first selected item through the Twitter package.
 */
class GifTwitterShareClickListener implements View.OnClickListener {
    final GifShareFragment fragment;

    GifTwitterShareClickListener(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty selectedUris list throws here.
        AppUtils.shareToPackage(this.fragment.getActivity(), "com.twitter.android", (Uri) this.fragment.selectedUris.get(0), 0);
    }
}
