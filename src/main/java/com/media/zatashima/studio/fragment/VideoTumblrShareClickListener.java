package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/**
 * Shares the first selected item to the Tumblr app; needs a non-empty selectedUris.
 */
class VideoTumblrShareClickListener implements View.OnClickListener{

    final ShareVideoFragment owner;

    VideoTumblrShareClickListener(ShareVideoFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.shareToPackage(owner.getActivity(), "com.tumblr", owner.selectedUris.get(0), 0);
    }
}
