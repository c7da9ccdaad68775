/*
 * Click listener that records in preferences that the main long-press hint was acknowledged.
 */
package com.media.zatashima.studio.fragment;

import android.content.SharedPreferences;
import android.view.View;

class MainLongPressClickListener implements View.OnClickListener {

    final MainFragment owner;
    final SharedPreferences prefs;

    MainLongPressClickListener(MainFragment fragment, SharedPreferences prefs) {
        owner = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View v) {
        // commit writes synchronously, so the flag is saved before onClick returns.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MAIN_LONG_PRESS", true);
        editor.commit();
    }
}
