/*
 * Shows the owning activity's loading overlay when run.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.StudioActivity;

class ShowLoadingRunnable implements Runnable {
    final HomeFragment owner;

    ShowLoadingRunnable(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void run() {
        ((StudioActivity) this.owner.getActivity()).setOverlayVisible(true);
    }
}
