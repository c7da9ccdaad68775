package com.media.zatashima.studio.fragment;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.OnBoomListener;

/**
 * Add-media boom menu of the frame grid. Buttons are GIF (0), images (1), video (2) and camera (3);
 * the pick runs after the menu has closed.
 */
class BoomButtonListener implements OnBoomListener {
    final EditFragment fragment;

    BoomButtonListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClicked(int index, BoomButton boomButton) {
        if (fragment.boomButton != null) {
            fragment.boomButton.post(new AddImageRunnable(this, index));
        }
    }
}
