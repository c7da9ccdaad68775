package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the first selected item through the Pinterest package.
 */
class GifPinterestShareClickListener implements View.OnClickListener {
    final GifShareFragment fragment;

    GifPinterestShareClickListener(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty selectedUris list throws here.
        AppUtils.shareToPackage(this.fragment.getActivity(), "com.pinterest", (Uri) this.fragment.selectedUris.get(0), 0);
    }
}
