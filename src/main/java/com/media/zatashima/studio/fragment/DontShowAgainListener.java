/*
 * Handles the rating dialog's "don't show again" button: it stores true under "notshow", commits
 * it at once, dismisses the dialog, then notifies the owner's listener if one is set.
 */
package com.media.zatashima.studio.fragment;

import android.content.SharedPreferences;
import android.view.View;

class DontShowAgainListener implements View.OnClickListener {
    final RateDialogFragment owner;
    final SharedPreferences.Editor editor;

    DontShowAgainListener(RateDialogFragment msz, SharedPreferences.Editor edit) {
        owner = msz;
        editor = edit;
    }

    @Override
    public void onClick(View view) {
        editor.putBoolean("notshow", true);
        editor.commit();
        owner.dismiss();
        if (owner.listener != null) owner.listener.onDontShow();
    }
}
