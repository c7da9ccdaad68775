/*
 * Copies the text field's content into the edited text on each change and notifies the page
 * listener.
 */
package com.media.zatashima.studio.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class TextInputWatcher implements TextWatcher {
    final AddTextPagerAdapter editor;

    TextInputWatcher(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters inserted by this one change, not the total length.
        // Only a single insert of more than 40 characters, such as a 50-character paste, is
        // refused, and textInfo then keeps its previous text.
        if (count > 40) {
            Toast.makeText(editor.context, "Maximum is 40 characters", Toast.LENGTH_LONG).show();
            return;
        }
        if (editor.textInfo != null) {
            editor.textInfo.setText(s.toString());
        }
        if (editor.pageListener != null) editor.pageListener.onTextInfoChanged(editor.textInfo);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
