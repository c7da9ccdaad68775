/*
 * Search confirm handler. It stores the search box text as the shared query and, when that text is
 * not empty, loads search results for the current screen. The keyboard is hidden in every case.
 */
package com.media.zatashima.studio.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class TextConfirmClickListener implements View.OnClickListener{

    final MainFragment owner;
    final EditText editText;

    TextConfirmClickListener(MainFragment fragment, EditText text){
        owner = fragment;
        editText = text;
    }

    @Override
    public void onClick(View v) {
        // Stored even when empty, so a later refresh falls back to the unfiltered feed.
        owner.giphySearchQuery = editText.getText().toString();
        if (!TextUtils.isEmpty(owner.giphySearchQuery)) {
            // Screen 1 searches Giphy and every other screen searches Tenor, both in mode 1.
            if (owner.currentScreen == 1) {
                owner.loadGiphy(1, owner.giphySearchQuery);
            } else {
                owner.loadTenor(1, owner.giphySearchQuery);
            }
        }
        owner.hideKeyboard(editText);
    }
}
