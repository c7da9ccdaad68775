/*
 * When any dialog button wired to this listener is pressed, opens the store page through
 * AppUtils.openVideoToGifMarket using the owner's activity. The button index is ignored.
 */
package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;

import com.media.zatashima.studio.utils.AppUtils;

class DialogOkListener implements DialogInterface.OnClickListener {
    final HomeFragment owner;

    DialogOkListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.openVideoToGifMarket(this.owner.getActivity());
    }
}
