/*
 * Restores the color controls to match the edited text. The text color position sets the swatch
 * selection and the text picker position, and the shadow color position sets the shadow picker.
 */
package com.media.zatashima.studio.adapter;

class UpdateColorsRunnable implements Runnable {
    final AddTextPagerAdapter editor;

    UpdateColorsRunnable(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // Any exception, for example from a null textInfo or a null picker, is swallowed and
        // leaves the controls partly updated.
        try {
            // a negative x holds the preset color index, otherwise the picker position
            if (editor.textInfo.getTextColorPos().x < 0) {
                // For (-4, -4) this selects swatch 4. The spectrum swatch, stored as (-13, -13),
                // selects 13 here without moving the picker.
                editor.colorAdapter.selectColor(Math.abs(editor.textInfo.getTextColorPos().x));
            } else {
                // A non-negative x is a picker position, so the spectrum swatch is selected and
                // the picker is moved to that point.
                editor.colorAdapter.selectColor(13);
                editor.textColorPicker.setPickerPosition(editor.textInfo.getTextColorPos().x, editor.textInfo.getTextColorPos().y);
            }
            editor.colorAdapter.notifyDataSetChanged();

            // An x of -1 sends the shadow picker back to its center; any other value places it at
            // the stored point.
            if (editor.textInfo.getShadowColoPos().x == -1) {
                editor.shadowColorPicker.resetPickerToCenter();
            } else {
                editor.shadowColorPicker.setPickerPosition(editor.textInfo.getShadowColoPos().x, editor.textInfo.getShadowColoPos().y);
            }
        } catch (Exception e) {
        }
    }
}
