/*
 * Applies each color and position reported by the text color picker to the edited text. It then
 * syncs the alpha seek bar from the new color and tells the page listener about the change.
 */
package com.media.zatashima.studio.adapter;

import android.graphics.Point;

import com.media.zatashima.studio.view.ColorPickerView;

class ColorPickerListener implements ColorPickerView.OnColorUpdatedListener {
    final AddTextPagerAdapter editor;

    ColorPickerListener(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void onColorUpdated(int color, Point pos) {

        if (editor.textInfo != null) {
            editor.textInfo.setTextColor(color, pos);
        }
        editor.alphaSeekBar.setColor(editor.textInfo.getTextColor());
        editor.textInfo.setTextAlpha(editor.alphaSeekBar.getColor());

        if (editor.pageListener != null) editor.pageListener.onTextInfoChanged(editor.textInfo);
    }
}
