/*
 * Hides the owning activity's loading overlay. It does nothing when the fragment is detached, and
 * any exception thrown by the call is swallowed.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.StudioActivity;

class HideLoadingRunnable implements Runnable {
    final HomeFragment owner;

    HideLoadingRunnable(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void run() {
        try {
            if (this.owner.getActivity() != null) {
                ((StudioActivity) this.owner.getActivity()).setOverlayVisible(false);
            }
        } catch (Exception e) {
        }
    }
}
