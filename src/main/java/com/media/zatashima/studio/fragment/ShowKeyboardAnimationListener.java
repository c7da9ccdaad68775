/*
 * Waits for the text panel's opening animation to end, then focuses the text input and opens the
 * soft keyboard for it.
 */
package com.media.zatashima.studio.fragment;

import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardAnimationListener implements Animation.AnimationListener {
    final EditFragment fragment;

    ShowKeyboardAnimationListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.fragment.textInput != null) {
            // Focus comes first so the keyboard attaches to this field. Flag 2 is
            // InputMethodManager.SHOW_FORCED.
            this.fragment.textInput.requestFocus();
            ((InputMethodManager) this.fragment.getActivity().getSystemService("input_method")).showSoftInput(this.fragment.textInput, 2);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
