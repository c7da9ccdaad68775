package com.media.zatashima.studio.fragment;

import android.content.Intent;

/**
 * Closes the bottom sheet, then launches the chosen app with the prepared intent.
 */
class PagerShareSheetListener implements com.flipboard.bottomsheet.commons.b_2.e_2 {

    private final MainFragment host;
    private final Intent intent;

    PagerShareSheetListener(MainFragment host, Intent intent) {
        this.host = host;
        this.intent = intent;
    }

    @Override
    public void a(com.flipboard.bottomsheet.commons.b_2.a_2 intentPickerSheetView) {
        host.bottomSheet.a();
        host.startActivity(intentPickerSheetView.a(intent));
    }
}
