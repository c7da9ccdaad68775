/*
 * On click, asks the owning StudioActivity to show an interstitial. Clicks made while the fragment
 * is detached do nothing.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.StudioActivity;

class StudioActivityClickListener implements View.OnClickListener {
    final GifShareFragment owner;

    StudioActivityClickListener(GifShareFragment gifShareFragment) {
        this.owner = gifShareFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.getActivity() != null) {
            ((StudioActivity) this.owner.getActivity()).showInterstitial();
        }
    }
}
