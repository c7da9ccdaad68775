/*
 * Ad listener for FileChooserActivity that hides its adView when loading fails and shows it once
 * an ad loads, so no empty space is left.
 */
package com.media.zatashima.studio;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class FileChooserAdListener extends AdListener {
    final FileChooserActivity activity;

    FileChooserAdListener(FileChooserActivity activity) {
        this.activity = activity;
    }

    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        activity.adView.setVisibility(View.GONE);
    }

    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adView.setVisibility(View.VISIBLE);
    }
}
