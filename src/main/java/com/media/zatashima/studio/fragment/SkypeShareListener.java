/*
 * On click, shares the first entry of the owner's selectedUris to the com.skype.raider package
 * through AppUtils.shareToPackage, with mode argument 1.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class SkypeShareListener implements View.OnClickListener {
    final ShareVideoFragment owner;

    SkypeShareListener(ShareVideoFragment shareVideoFragment) {
        this.owner = shareVideoFragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareToPackage(this.owner.getActivity(), "com.skype.raider", (Uri) this.owner.selectedUris.get(0), 1);
    }
}
