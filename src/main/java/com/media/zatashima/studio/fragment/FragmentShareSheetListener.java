/*
 * When an app is picked from the share fragment's bottom sheet, closes the sheet and starts that
 * app with the intent stored at construction.
 */
package com.media.zatashima.studio.fragment;

import android.content.Intent;

class FragmentShareSheetListener implements com.flipboard.bottomsheet.commons.IntentPickerSheetView.OnIntentPickedListener {

    private final ShareImageFragment owner;
    private final Intent intent;

    FragmentShareSheetListener(ShareImageFragment fragment, Intent intent) {
        this.owner = fragment;
        this.intent = intent;
    }

    @Override
    public void onIntentPicked(com.flipboard.bottomsheet.commons.IntentPickerSheetView.ActivityInfo intentPickerSheetView) {
        owner.bottomSheet.dismissSheet();
        // getConcreteIntent builds the launch intent for the picked entry from the stored intent.
        owner.startActivity(intentPickerSheetView.getConcreteIntent(intent));
    }
}
