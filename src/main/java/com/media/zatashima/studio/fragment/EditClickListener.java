package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.StudioActivity;

/**
 * Tapping edit from the share screen first shows an interstitial.
 */
class EditClickListener implements View.OnClickListener {
    final ShareImageFragment fragment;

    EditClickListener(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((StudioActivity) this.fragment.getActivity()).showInterstitial();
    }
}
