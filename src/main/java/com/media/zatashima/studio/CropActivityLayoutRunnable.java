/*
 * Opens the crop panel with a reveal centred under the crop button, then sizes the bottom bar and
 * marks the chosen preset.
 */
package com.media.zatashima.studio;

import android.view.View;

import org.pkgit.app.asb_a.R;

import com.media.zatashima.studio.utils.AppUtils;

class CropActivityLayoutRunnable implements Runnable {
    final CropActivity activity;

    CropActivityLayoutRunnable(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final View v = activity.findViewById(R.id.btn_crop);
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        // The reveal's x is the button's on-screen centre: a button at x 300 that is 120 wide
        // gives 360.
        AppUtils.revealViewAt(activity.cropContainer, pos[0] + v.getWidth() / 2);
        // The bar takes its open height at once, and the selected preset is marked.
        activity.bottomBar.getLayoutParams().height = activity.buttonSpacing;
        activity.bottomBar.requestLayout();
        activity.selectPreset(activity.selectedPresetId);
    }
}
