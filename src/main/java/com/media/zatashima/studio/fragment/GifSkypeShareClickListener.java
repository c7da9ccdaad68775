package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the first selected item through the Skype package.
 */
class GifSkypeShareClickListener implements View.OnClickListener {
    final GifShareFragment fragment;

    GifSkypeShareClickListener(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the first entry of selectedUris is shared, and an empty list throws.
        AppUtils.shareToPackage(this.fragment.getActivity(), "com.skype.raider", (Uri) this.fragment.selectedUris.get(0), 0);
    }
}
