/*
 * On click, opens the sort popup for the owner's activity. It passes the clicked view and a new
 * EmptyClickListener, so choosing an option has no effect here.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.media.zatashima.studio.utils.AppUtils;

class OptionsClickListener implements View.OnClickListener {
    final MainFragment owner;

    OptionsClickListener(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.showSortPopup(this.owner.getActivity(), new EmptyClickListener(this), view);
    }
}
