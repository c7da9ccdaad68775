/*
 * On click, shares the first entry of the owner's selectedUris to the com.facebook.katana package
 * through AppUtils.shareToPackage, with mode argument 1.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class FacebookShareListener implements View.OnClickListener {
    final ShareVideoFragment owner;

    FacebookShareListener(ShareVideoFragment shareVideoFragment) {
        this.owner = shareVideoFragment;
    }

    @Override
    public void onClick(View view) {
        // Only index 0 is shared, so at least one Uri must be selected before this runs.
        AppUtils.shareToPackage(this.owner.getActivity(), "com.facebook.katana", (Uri) this.owner.selectedUris.get(0), 1);
    }
}
