/*
 * On click, asks ShareVideoFragment's host StudioActivity to show its interstitial; the cast fails
 * if the fragment sits in another activity.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.StudioActivity;

class OpenStudioClickListener implements View.OnClickListener {
    final ShareVideoFragment owner;

    OpenStudioClickListener(ShareVideoFragment owner2) {
        this.owner = owner2;
    }

    public void onClick(View view) {
        ((StudioActivity) this.owner.getActivity()).showInterstitial();
    }
}
