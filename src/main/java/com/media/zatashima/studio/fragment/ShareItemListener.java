/*
 * Handles a pick in GifShareFragment's intent picker: closes the bottom sheet, then starts the
 * concrete intent built from the picked target and the shared base intent.
 */
package com.media.zatashima.studio.fragment;

import android.content.Intent;

import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

class ShareItemListener implements IntentPickerSheetView.OnIntentPickedListener {

    final GifShareFragment fragment;
    final Intent intent;

    ShareItemListener(GifShareFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void onIntentPicked(IntentPickerSheetView.ActivityInfo item) {
        fragment.bottomSheet.dismissSheet();
        // getConcreteIntent combines the picked target with the stored intent, so the extras and
        // type set on the base intent are kept.
        fragment.startActivity(item.getConcreteIntent(intent));
    }
}
