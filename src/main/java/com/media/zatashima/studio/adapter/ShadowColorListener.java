/*
 * Writes each color and position from the shadow color picker into the edited text's shadow
 * settings and notifies the page listener, which is called even when no text is being edited.
 */
package com.media.zatashima.studio.adapter;

import android.graphics.Point;

import com.media.zatashima.studio.view.ColorPickerView;

class ShadowColorListener implements ColorPickerView.OnColorUpdatedListener {
    final AddTextPagerAdapter editor;

    ShadowColorListener(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void onColorUpdated(int color, Point pos) {

        if (editor.textInfo != null) {
            editor.textInfo.setShadowColor(color, pos);
        }

        if (editor.pageListener != null) editor.pageListener.onTextInfoChanged(editor.textInfo);
    }
}
