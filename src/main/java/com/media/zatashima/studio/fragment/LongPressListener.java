/*
 * Reacts to a selection hint of EditFragment being shown and dismissed: the boom button is hidden
 * while it is up, shown again afterwards, and a selected dismissal stores the "EDIT_LONG_PRESS"
 * flag.
 */
package com.media.zatashima.studio.fragment;

import android.content.SharedPreferences;
import android.view.View;

import com.media.zatashima.studio.view.snackbar.SelectionListener;

class LongPressListener implements SelectionListener {

    final EditFragment fragment;
    final SharedPreferences prefs;

    LongPressListener(EditFragment fragment, final SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onShow(Object key) {
        // onShow checks for a null button, but onDismiss uses the button without that check.
        if(fragment.boomButton != null) {
            fragment.boomButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(Object key, boolean selected) {
        fragment.boomButton.setVisibility(View.VISIBLE);

        // The flag is written only when the hint was dismissed with selected set to true; commit()
        // writes synchronously before returning.
        if(selected) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("EDIT_LONG_PRESS", true);
            editor.commit();
        }
    }
}
