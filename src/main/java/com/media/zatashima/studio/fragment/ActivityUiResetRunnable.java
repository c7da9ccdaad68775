/*
 * Hides the studio activity's overlay for the given edit fragment. It does nothing once the
 * fragment has no activity, and any exception is swallowed.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.StudioActivity;

class ActivityUiResetRunnable implements Runnable {
    final EditFragment fragment;

    ActivityUiResetRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            if (this.fragment.getActivity() != null) {
                ((StudioActivity) this.fragment.getActivity()).setOverlayVisible(false);
            }
        } catch (Exception e) {
        }
    }
}
