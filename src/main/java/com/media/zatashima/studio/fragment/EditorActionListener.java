/*
 * Makes the keyboard's search action act like a tap on the given search button by calling its
 * performClick.
 */
package com.media.zatashima.studio.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener  {

    final MainFragment owner;
    final ImageButton button;

    EditorActionListener(MainFragment fragment, ImageButton imageButton){
        owner = fragment;
        button = imageButton;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // All other editor actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            button.performClick();
        }
        // Returning false leaves the event unconsumed, so the default handling for the action
        // still runs.
        return false;
    }
}
