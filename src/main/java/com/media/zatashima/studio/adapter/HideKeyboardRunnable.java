/*
 * Takes focus off the text input and hides the soft keyboard for its window; because it is a
 * Runnable, it can be posted to run later on the UI thread.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {
    final AddTextPagerAdapter editor;

    HideKeyboardRunnable(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.textInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) editor.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(editor.textInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
