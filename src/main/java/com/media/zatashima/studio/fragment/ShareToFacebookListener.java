/*
 * A click shares the fragment's first selected Uri to the app package named in the call, through
 * AppUtils.shareToPackage. At least one Uri must be selected.
 */
package com.media.zatashima.studio.fragment;

import android.net.Uri;
import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

/* gif 정보를 페이스북으로 공유 */
class ShareToFacebookListener implements View.OnClickListener {
    final GifShareFragment fragment;

    ShareToFacebookListener(GifShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.shareToPackage(fragment.getActivity(), "com.facebook.katana", (Uri) fragment.selectedUris.get(0), 0);
    }
}
