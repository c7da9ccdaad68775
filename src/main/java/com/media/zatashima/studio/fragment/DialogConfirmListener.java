/*
 * Any button this is attached to opens the market page through AppUtils.openVideoToGifMarket,
 * using the activity of the fragment owned by the parent listener.
 */
package com.media.zatashima.studio.fragment;

import android.content.DialogInterface;

import com.media.zatashima.studio.utils.AppUtils;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ItemSelectListener parent;

    DialogConfirmListener(ItemSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppUtils.openVideoToGifMarket(parent.owner.getActivity());
    }
}
