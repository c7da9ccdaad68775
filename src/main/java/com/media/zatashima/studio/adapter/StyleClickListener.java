/*
 * Passes the bold, italic or normal button clicks to the editor as a numeric font style.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

import org.pkgit.app.asb_a.R;

/**
 * The bold, italic and normal buttons of the font page set the text's style.
 */
class StyleClickListener implements View.OnClickListener {
    final AddTextPagerAdapter editor;

    StyleClickListener(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // The buttons map to 0 for normal, 1 for bold and 2 for italic. Clicks from any other view
        // id are ignored.
        switch (v.getId()) {
            case R.id.text_bold:
                editor.selectFontStyle(1);
                break;
            case R.id.text_italic:
                editor.selectFontStyle(2);
                break;
            case R.id.text_normal:
                editor.selectFontStyle(0);
                break;
        }
    }
}
