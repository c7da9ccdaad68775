/*
 * When an app is picked from MainFragment's bottom sheet, closes the sheet and starts that app
 * with the intent stored at construction.
 */
package com.media.zatashima.studio.fragment;

import android.content.Intent;

class PagerShareSheetListener implements com.flipboard.bottomsheet.commons.IntentPickerSheetView.OnIntentPickedListener {

    private final MainFragment host;
    private final Intent intent;

    PagerShareSheetListener(MainFragment host, Intent intent) {
        this.host = host;
        this.intent = intent;
    }

    @Override
    public void onIntentPicked(com.flipboard.bottomsheet.commons.IntentPickerSheetView.ActivityInfo intentPickerSheetView) {
        host.bottomSheet.dismissSheet();
        // getConcreteIntent builds the launch intent for the picked entry from the stored intent.
        host.startActivity(intentPickerSheetView.getConcreteIntent(intent));
    }
}
