/*
 * Handles a pick in the share bottom sheet: it closes the sheet, then starts the chosen app with
 * the stored base intent made concrete for that entry.
 */
package com.media.zatashima.studio.fragment;

import android.content.Intent;

import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

class ShareSheetItemListener implements IntentPickerSheetView.OnIntentPickedListener{

    final ShareVideoFragment owner;
    final Intent intent;

    ShareSheetItemListener(ShareVideoFragment fragment, Intent intent){
        owner = fragment;
        this.intent = intent;
    }

    @Override
    public void onIntentPicked(IntentPickerSheetView.ActivityInfo intentPickerSheetItem) {
        owner.bottomSheet.dismissSheet();
        // getConcreteIntent builds the launch intent for the picked activity from the stored share
        // intent.
        owner.startActivity(intentPickerSheetItem.getConcreteIntent(intent));
    }
}
