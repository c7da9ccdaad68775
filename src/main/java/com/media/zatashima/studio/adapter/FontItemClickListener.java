/*
 * Applies a tapped font to the edited text and marks it in the font grid. It stores the grid
 * position with the font so that LoadTextsRunnable can look the font up again by index. When no
 * text is being edited or the item is null, nothing changes and no listener is called.
 */
package com.media.zatashima.studio.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

class FontItemClickListener implements AdapterView.OnItemClickListener {
    final AddTextPagerAdapter editor;

    FontItemClickListener(AddTextPagerAdapter editor) {
        this.editor = editor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        if (editor.fontAdapter != null) {
            Typeface typeface = ((Typeface) editor.fontAdapter.getItem(position));

            if (editor.textInfo != null && typeface != null) {
                editor.fontAdapter.setSelectedPosition(position);
                editor.textInfo.setFont(typeface, position);
            }
            else return;

            if (editor.pageListener != null) editor.pageListener.onTextInfoChanged(editor.textInfo);
        }
    }
}
