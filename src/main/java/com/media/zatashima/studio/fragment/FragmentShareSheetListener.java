package com.media.zatashima.studio.fragment;

import android.content.Intent;

/**
 * Closes the bottom sheet, then launches the app picked from the share sheet with the prepared
 * intent.
 */
class FragmentShareSheetListener implements com.flipboard.bottomsheet.commons.b_2.e_2 {

    private final ShareImageFragment owner;
    private final Intent intent;

    FragmentShareSheetListener(ShareImageFragment fragment, Intent intent) {
        this.owner = fragment;
        this.intent = intent;
    }

    @Override
    public void a(com.flipboard.bottomsheet.commons.b_2.a_2 intentPickerSheetView) {
        owner.bottomSheet.a();
        owner.startActivity(intentPickerSheetView.a(intent));
    }
}
