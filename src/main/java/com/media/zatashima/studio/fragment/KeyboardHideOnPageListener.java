package com.media.zatashima.studio.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

/**
 * Closes the keyboard when the add-text panel moves to another style page.
 */
class KeyboardHideOnPageListener implements ViewPager.OnPageChangeListener {
    final EditFragment fragment;

    KeyboardHideOnPageListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.getActivity() != null && fragment.textInput != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.textInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
