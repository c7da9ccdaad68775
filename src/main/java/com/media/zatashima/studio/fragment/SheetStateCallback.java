/*
 * Dismisses the rate dialog once its bottom sheet reaches state 5, which is
 * BottomSheetBehavior.STATE_HIDDEN. Other states and slide offsets are ignored.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final RateDialogFragment sheet;

    SheetStateCallback(RateDialogFragment rateDialogFragment) {
        this.sheet = rateDialogFragment;
    }

    @Override
    public void onStateChanged(View view, int i) {
        if (i == 5) {
            this.sheet.dismiss();
        }
    }

    @Override
    public void onSlide(View view, float f) {
    }
}
