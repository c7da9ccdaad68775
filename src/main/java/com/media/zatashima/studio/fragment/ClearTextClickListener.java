/*
 * Click handler that clears the stored search query and the search box, reloads the unfiltered
 * feed for the current screen and hides the keyboard.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener{

    final MainFragment owner;
    final EditText editText;

    ClearTextClickListener(MainFragment fragment, EditText text){
        owner = fragment;
        editText = text;
    }

    @Override
    public void onClick(View v) {
        // Cleared here so a later pull-to-refresh also loads the unfiltered feed.
        owner.giphySearchQuery = "";
        editText.setText("");
        editText.setEnabled(true);
        // Screen 1 reloads Giphy and every other screen reloads Tenor, with mode 0 and an empty
        // query.
        if (owner.currentScreen == 1) {
            owner.loadGiphy(0, "");
        } else {
            owner.loadTenor(0, "");
        }
        owner.hideKeyboard(editText);
    }
}
